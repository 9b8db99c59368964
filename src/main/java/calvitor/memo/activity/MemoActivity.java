package calvitor.memo.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import calvitor.memo.CAutoLinkString;
import calvitor.memo.CAvoidError;
import calvitor.memo.CColorData;
import calvitor.memo.CFontData;
import calvitor.memo.CIconData;
import calvitor.memo.CMemoData;
import calvitor.memo.CMultiResolution;
import calvitor.memo.COption;
import calvitor.memo.DMsg;
import calvitor.memo.PDialogList;
import calvitor.memo.PMsg;
import calvitor.memo.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/*////////////////////////////////////////////////////////////////////////////////////////////////
	카메모
	메모 Activity
/*////////////////////////////////////////////////////////////////////////////////////////////////
public class MemoActivity extends CuteMemoActivity {
	private int id;								// 아이디
	private int nowMemoBg;						// 현재의 메모 배경색상
	private Typeface tf;						// 현재 폰트
	private ArrayList<DMsg> aDMsg = new ArrayList<DMsg>();	// 메모 메시지 배열
	private CMultiResolution cMR;				// 멀티해상도 대응자
	private CMemoData cMD = new CMemoData(this);	// 카메모의 메모를 위한 데이터
	private LinearLayout layoutMemoTitle;		// 메뉴 타이틀
	private ImageView imgTitle;					// 아이콘
	private TextView  labTitle;					// 라벨 타이틀
	private ListView  listMemo;					// 리스트
	private ImageButton ibtnMemoColor;			// 메모배경색상 버튼
	private EditText txtInput;					// 메모 텍스트
	private Button btnInput;					// 입력 버튼
	/**
	 * Runs on every edit, including setText("") after a memo is added, so the input button is
	 * disabled again as soon as the field empties.
	 */
	TextWatcher textWatcher = new TextWatcher(){// 리스너
		public void beforeTextChanged(CharSequence s,int start,int count,int after ){}
		public void onTextChanged(CharSequence s,int start,int before,int count){setInputBtnEnable();}
		public void afterTextChanged(Editable s){}
	};
	
	/** 메모장 액티비티가 처음 열렸을 때 발생하는 이벤트 - 초기화와 리스너 설정을 담당한다. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);				// 윈도우 타이틀 종료함
        
    	// 멀티 해상도 대응자 생성
    	cMR = new CMultiResolution();
    	// setContentView below takes its layout from cMR, and every findViewById after it needs
    	// that layout to be in place, so the screen size must be read first.
    	cMR.calculateScreenSize(this);								// 스크린 크기를 얻음(멀티해상도대응은 가장 먼저 나와야 함)
    	
        // 각각의 해상도에 맞는 레이아웃을 지정한다.
        setContentView(cMR.getMemoClassResource());

		layoutMemoTitle = (LinearLayout)findViewById(R.id.layoutMemoTitle);
		imgTitle = (ImageView)findViewById(R.id.imgMemoTitle);
		labTitle = (TextView)findViewById(R.id.labMemoTitle);
        listMemo = (ListView)findViewById(R.id.listMemo);
        ibtnMemoColor = (ImageButton)findViewById(R.id.ibtnMemoColor);
        txtInput = (EditText)findViewById(R.id.txtMemoInput);
        btnInput = (Button)findViewById(R.id.btnMemoInput);

		// 매개변수로부터 아이디를 가져온다.
		Intent recvIntent = getIntent();
		Bundle bundle = recvIntent.getExtras();
		// The id arrives as a String extra and is parsed here; a missing bundle or a non-numeric
		// value throws, and the activity does not open.
		id = Integer.valueOf(bundle.getString("id")).intValue();
		
		// 선택한 메뉴의 데이터를 가져온다.
		cMD.getDataFromFile(id);
		
		// 메모장 데이터를 가져다 세팅한다.
		layoutMemoTitle.setBackgroundColor(cMD.getBackColor());
		imgTitle.setImageResource(CIconData.getImageID(this,cMD.getIcon()));
		labTitle.setText(cMD.getName());
		labTitle.setTextColor(cMD.getFontColor());
        
        // 옵션값을 가져온다.
		COption cO = new COption();
		cO.loadOptionFromFile(this);
        tf = CFontData.getFont( cO.listFont );
        nowMemoBg = cO.nowMemoBg;
		setBtnMemoBg();
        labTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,CFontData.getFoneSize(cMR,cO.listSize)); 
        // With no font from the options, both views keep their default typeface.
        if( (tf!=null) ){
        	labTitle.setTypeface(tf); 
            txtInput.setTypeface(tf);
        }
        
        // 메모장 내용을 가져다 세팅한다.
        setMemo();
        
		// 팝업창 생성
		ibtnMemoColor.setOnClickListener( new Button.OnClickListener() {
			public void onClick(View v) {
				int iconSize = cMR.getPopupIconSize();	// 아이콘 크기
				int fontSize = cMR.getPopupFontSize();	// 글자 크기
				int menuSize = cMR.getPopupMenuSize();	// 메뉴 크기
			    ListView  listview = new ListView(MemoActivity.this);
			 	LinearLayout linearLayoutView = new LinearLayout(MemoActivity.this);
			 	ArrayList<PDialogList.CDialogData> aCDD = new ArrayList<PDialogList.CDialogData>();
			 	for(int i=0;i<CColorData.getMemoBgMax();i++){
			 		aCDD.add(new PDialogList.CDialogData(MemoActivity.this,CColorData.getMemoBgResource(MemoActivity.this,i),
			 				CColorData.getMemoBgStringResource(MemoActivity.this,i),menuSize));
			 	}
		    	PDialogList pDL = new PDialogList(MemoActivity.this,aCDD,fontSize);
		    	linearLayoutView.setOrientation(LinearLayout.VERTICAL);
		    	linearLayoutView.addView(listview);
				// 아이콘 비트맵 생성 - 이미지 사이즈에 맞도록..
				Drawable d = MemoActivity.this.getResources().getDrawable(R.drawable.icon_popup);
				Bitmap b = Bitmap.createBitmap(iconSize,iconSize,Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b); 
				d.setBounds(0, 0, iconSize, iconSize);
				d.draw(c);  
				final AlertDialog builder = new AlertDialog.Builder(MemoActivity.this) 
													.setTitle(R.string.popup_memocolor_title)
													.setView(linearLayoutView)
													.setIcon(new BitmapDrawable(b))
													.create();
				// 리스트 - 이벤트를 설정한다.
				listview.setAdapter(pDL);
				listview.setBackgroundColor(Color.WHITE);
				// A zero cache colour hint makes the list draw its white background while
				// scrolling instead of the default dark fill.
				listview.setCacheColorHint(0); 
				listview.setOnItemClickListener( new OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
						// Rows were added in order 0..getMemoBgMax()-1, so the clicked row index
						// is also the memo background index.
						nowMemoBg = pos;
						setBtnMemoBg();
				        // 옵션에 nowMemoBg를 저장한다.
						COption cO = new COption();
						// The options file is read again before saving so that every other stored
						// option is written back unchanged and only nowMemoBg differs.
						cO.loadOptionFromFile(MemoActivity.this);
						cO.nowMemoBg = nowMemoBg;
						cO.saveOptionToFile(MemoActivity.this);
						builder.dismiss();
					}
				});
				// 팝업창 보여주기
	            builder.show();
			}
		});

        // 롱클릭 시 편집 메뉴호출
		listMemo.setOnItemLongClickListener(new ListView.OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {	// 오류 방지 위해 sdcard가 mount되어 있는지 조사한다.
				if(!CAvoidError.checkSDCard(MemoActivity.this)){finish();return true;}
				// 편집메뉴 호출
				dispEditPopup(pos);
				// Handled, so the list does not also click the row and open the menu again.
				return true;
			}
        });

        // 클릭 시 편집메뉴 호출
		listMemo.setOnItemClickListener(new ListView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {	// 오류 방지 위해 sdcard가 mount되어 있는지 조사한다.
				if(!CAvoidError.checkSDCard(MemoActivity.this)){finish();return;}
				dispEditPopup(pos);
			}
		});

		// 메시지 입력 창의 우측 버튼 클릭 시 발생하는 이벤트
		btnInput.setOnClickListener( new Button.OnClickListener() {
			public void onClick(View v) {	
				// 오류 방지 위해 sdcard가 mount되어 있는지 조사한다.
				if(!CAvoidError.checkSDCard(MemoActivity.this)){finish();return;}
				// 입력 메시지를 추가한다.
				addMemo();
			}
		});

		// 메시지 입력 창의 키보드의 done 버튼 클릭 시 발생하는 이벤트
		txtInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Returning false leaves the keyboard's own Done handling in place after the memo
		        // is added.
		        if( actionId==EditorInfo.IME_ACTION_DONE ){addMemo();}return false;
		    }
		});
		
		// 메모 텍스트 창의 값 변화 시 발생되는 이벤트
		txtInput.addTextChangedListener(textWatcher);
		
		// 메모 텍스트 창의 초기화
		setInputBtnEnable();
		// aDMsg holds only the non-empty memos loaded by setMemo, so this is the count of rows in
		// the list.
		listMemo.setSelection(aDMsg.size());
    }
  
    // 액티비티 시작 시 발생하는 이벤트
    protected void onStart() {
		// 오류 방지 위해 sdcard가 mount되어 있는지 조사한다.
		if(CAvoidError.checkSDCard(MemoActivity.this)){
			// 시큐리티 정보를 읽어 비밀번호 화면 보여주기 여부를 결정한다.
			COption cO = new COption();cO.loadOptionFromFile(this);cO.showSecurityScreen(MemoActivity.this);
		} else {this.finish();}
        // finish() before super.onStart() only marks the activity to close; the lifecycle call
        // still has to run.
        super.onStart();
    }

    // 액티비티 재시작 시 발생하는 이벤트
    @Override protected void onResume() {
		// 오류 방지 위해 sdcard가 mount되어 있는지 조사한다.
		if(!CAvoidError.checkSDCard(MemoActivity.this)){finish();}
		listMemo.startLayoutAnimation();
        super.onResume();
    }
	
	// 뒤로가기 버튼 on - 보안을 위해 자기자신을 종료함
	@Override public void onBackPressed() {COption.setIsSecurity(this,false);super.onBackPressed();}
	
	// 편집 메뉴 다이얼로그
	private void dispEditPopup(final int pos) {		
    	final int memoPos = pos;
    	String sTitle = cMD.getMemo(pos);
    	// Titles over 30 characters are cut to the first 28 plus "..", so a 40-character memo
    	// shows as 30 characters; where those 28 hold two line breaks, the cut is at the second.
    	if(sTitle.length()>30){
    		sTitle = sTitle.substring(0,28);
    		int point = sTitle.indexOf("\r\n");
    		if(point>0){
    			point = sTitle.indexOf("\r\n",point+2);
    			if(point>0){sTitle = sTitle.substring(0,point);}
    		}
    		sTitle += "..";
    	}
		int iconSize = cMR.getPopupIconSize();	// 아이콘 크기
		int fontSize = cMR.getPopupFontSize();	// 글자 크기
		int menuSize = cMR.getPopupMenuSize();	// 메뉴 크기
	    final ListView  listview = new ListView(this);
	 	final LinearLayout linearLayoutView = new LinearLayout(this);
	 	final CAutoLinkString cALS = new CAutoLinkString(aDMsg.get(pos).sMsg());
		// Link entries found in the memo come first and the four fixed actions are appended after
		// them; runAutoLink matches by label text, not by position, so this order can change
		// freely.
		final ArrayList<PDialogList.CDialogData> aCDD = cALS.getAllArray(MemoActivity.this,menuSize);
		aCDD.add(new PDialogList.CDialogData(this,R.drawable.dialog_edit  ,R.string.popup_button_memo_edit  ,menuSize));
		aCDD.add(new PDialogList.CDialogData(this,R.drawable.dialog_sms   ,R.string.popup_button_memo_sms   ,menuSize));
		aCDD.add(new PDialogList.CDialogData(this,R.drawable.dialog_copy  ,R.string.popup_button_memo_copy  ,menuSize));
		aCDD.add(new PDialogList.CDialogData(this,R.drawable.dialog_delete,R.string.popup_button_memo_delete,menuSize));
    	PDialogList pDL = new PDialogList(this,aCDD,fontSize);
    	linearLayoutView.setOrientation(LinearLayout.VERTICAL);
    	linearLayoutView.addView(listview);
		// 아이콘 비트맵 생성 - 이미지 사이즈에 맞도록..
		Drawable d = getResources().getDrawable(R.drawable.icon_popup);
		Bitmap b = Bitmap.createBitmap(iconSize,iconSize,Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b); 
		d.setBounds(0, 0, iconSize, iconSize);
		d.draw(c);
		final AlertDialog builder = new AlertDialog.Builder(this) 
													.setTitle(sTitle)
													.setView(linearLayoutView)
													.setIcon(new BitmapDrawable(b))
													.setInverseBackgroundForced(true)
													.create(); 
		// 리스트 - 이벤트를 설정한다.
		listview.setAdapter(pDL);
		listview.setBackgroundColor(Color.WHITE);
		listview.setCacheColorHint(0); 
		listview.setOnItemClickListener( new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// pos is the row in this dialog's list, memoPos the memo it was opened for.
				runAutoLink(aCDD,pos,memoPos);
				if(builder!=null)builder.dismiss();
			}
		});
		// 팝업창 보여주기
        builder.show();
        return;
	}

	// 메모 리스트 보여줌
	public void setMemo(){
		int memoN = cMD.getMemoSize();
		// A new list is built on each call, and empty memo strings are skipped, so a row index
		// matches the stored index only while no stored memo is empty.
		aDMsg = new ArrayList<DMsg>();
		for(int i=0;i<memoN;i++){
			String sMemo = cMD.getMemo(i);
			if(sMemo.length()>0){
				aDMsg.add(new DMsg(sMemo,cMD.nowBg));
			}
		}
		PMsg pMsg = new PMsg(this,R.layout.p_memo,cMR,aDMsg);
		listMemo.setAdapter(pMsg);
	}
	
	// 텍스트 입력박스 내용을 추가함
	public void addMemo(){
		// The Done key reaches here even though the button is disabled, so the empty check must
		// stay.
		if(txtInput.getText().toString().length()>0){
			// 문자열을 추가한다.
			String newMemo = txtInput.getText().toString();
			// 옵션에서 시간을 가져와서 추가할지 말지 결정한다.
			COption cO = new COption();
			cO.loadOptionFromFile(this);
			// When enabled, the time is added on its own line, indented three spaces, as
			// year.month.day - hour:minute.
			if(cO.isAddDateToNewMemo==1){newMemo += "\n   " + getDate();}
			aDMsg.add(new DMsg(newMemo,nowMemoBg));
			PMsg pMsg = new PMsg(this,R.layout.p_memo,cMR,aDMsg);
			listMemo.setAdapter(pMsg);
			// 메모파일에 저장한다.
			cMD.addMsgToFile(this,id,newMemo,-1,nowMemoBg);
			// 텍스트 입력칸을 초기화하고 진입초점을 마지막으로 바꾼다.
			txtInput.setText("");
			listMemo.setSelection(aDMsg.size());
			// 랜덤메모배경의 옵션이 설정되어 있다면 랜덤하게 메모배경을 뿌려줌
			if(cO.autoChangeMemoColor==1){
				Random rnd = new Random();
				// nextInt(max) returns 0..max-1, always a valid background index; it may repeat
				// the current colour. The memo just saved keeps the old colour, and only the next
				// one uses the new colour.
				nowMemoBg = rnd.nextInt(CColorData.getMemoBgMax());
				cO.nowMemoBg = nowMemoBg;
				cO.saveOptionToFile(this);
				setBtnMemoBg();
			}
		}
	}
	
	// 텍스트 길이에 따라 추가 버튼 활성화 여부
	private void setInputBtnEnable(){
		if(txtInput.getText().length()==0){
			btnInput.setEnabled(false);
			btnInput.setBackgroundResource(R.drawable.btn_disable);
			btnInput.setTextColor(Color.rgb(150,150,150));
		} else {
			btnInput.setEnabled(true);
			btnInput.setBackgroundResource(R.drawable.btn_yellow);
			btnInput.setTextColor(Color.rgb(0,0,0));
		}
	}
	
	// 삭제하면 정말로 삭제할지를 물어본다.
	private void showDialogDeleteMemo(final int pos){
		final int posMemo = pos;
		final AlertDialog aDialog = new AlertDialog.Builder(this) 
													.setTitle(R.string.ask_delete_memo_title)
													.setMessage(R.string.ask_delete_memo_message)
													.setIcon(R.drawable.icon_delete)
													.setPositiveButton( R.string.button_ok,new DialogInterface.OnClickListener(){
														public void onClick(DialogInterface dialog,int which){
															// 선택한 녀석을 삭제한다.
															cMD.deleteMemo(id,posMemo);
															// 다시 파일채 읽고 메모채 세팅한다.
															cMD.getDataFromFile(id);
															setMemo();
															// Moves to the row above the deleted one, never
															// below 0: deleting row 5 selects 4, deleting row 0
															// selects 0.
															int scrollpos = (posMemo<=0)?0:(posMemo-1);
															listMemo.setSelection(scrollpos);
															// 완료되면 다이얼로그를 닫는다.
															dialog.dismiss();
														}
													})
													.setNegativeButton( R.string.button_no,new DialogInterface.OnClickListener(){
														public void onClick(DialogInterface dialog,int which){
															// 마찬가지지만 안한다면 다이얼로그만 닫는다.
															dialog.dismiss();
														}
													})
													.create();
		aDialog.show();
	}
	
	// 메모에서 사용하는 다이얼로그
	private void showDialogEditMemo(final int pos){
		// A position outside the current list opens nothing.
		if(aDMsg.size()>pos){
			final Button btnChnMemoOk,btnChnMemoCancel;
			final EditText txtChnMemo;
			final LinearLayout layoutEditMemo;
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			final View viewMemoMsg = inflater.inflate(R.layout.chnmemo, null);
			layoutEditMemo = (LinearLayout)viewMemoMsg.findViewById(R.id.layoutEditMemo);
			txtChnMemo = (EditText)viewMemoMsg.findViewById(R.id.txtChnMemo);
			btnChnMemoOk = (Button)viewMemoMsg.findViewById(R.id.btnChnMemoOk);
			btnChnMemoCancel = (Button)viewMemoMsg.findViewById(R.id.btnChnMemoCancel);
			final AlertDialog aDialog = new AlertDialog.Builder(this).setView(viewMemoMsg).create();
			final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			// Brings up the keyboard for the edit field; both the OK and the Cancel path hide it
			// again.
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
			COption cO = new COption(); cO.loadOptionFromFile(this);
			layoutEditMemo.setBackgroundResource(CColorData.getMemoBgResource(this,nowMemoBg));
			txtChnMemo.setText(aDMsg.get(pos).sMsg());
			txtChnMemo.setTextSize(TypedValue.COMPLEX_UNIT_PX,CFontData.getFoneSize(cMR,cO.memoSize)); 
			if ((tf!=null)) {txtChnMemo.setTypeface(tf);}
			// OK and the keyboard's Done run the same steps: update the row, rebuild the adapter,
			// write to file, hide the keyboard, close. A change to one should be made to the
			// other. Neither stores an empty text, as setMemo leaves empty memos out of the rows.
			btnChnMemoOk.setOnClickListener(new Button.OnClickListener() {public void onClick(View v) {
				if(txtChnMemo.getText().length()==0){return;}
				// 메시지큐에 업데이트를 하고 화면에 재적재
				aDMsg.set(pos, new DMsg(txtChnMemo.getText().toString(),nowMemoBg));
				PMsg pMsg = new PMsg(MemoActivity.this,R.layout.p_memo,cMR,aDMsg);
				listMemo.setAdapter(pMsg);
				// 파일에 기록한다.
				cMD.addMsgToFile(MemoActivity.this,id,txtChnMemo.getText().toString(),pos,nowMemoBg);
				// 차례로 종료한다.
				imm.hideSoftInputFromWindow(txtChnMemo.getWindowToken(),0);
				aDialog.dismiss();
				listMemo.setSelection(pos);
			}});
			btnChnMemoCancel.setOnClickListener(new Button.OnClickListener() {public void onClick(View v) {
				imm.hideSoftInputFromWindow(txtChnMemo.getWindowToken(),0);
				aDialog.dismiss();
			}});
			txtChnMemo.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        if( actionId==EditorInfo.IME_ACTION_DONE && txtChnMemo.getText().length()>0){
						// 메시지큐에 업데이트를 하고 화면에 재적재
						aDMsg.set(pos, new DMsg(txtChnMemo.getText().toString(),nowMemoBg));
						PMsg pMsg = new PMsg(MemoActivity.this,R.layout.p_memo,cMR,aDMsg);
						listMemo.setAdapter(pMsg);
						// 파일에 기록한다.
						cMD.addMsgToFile(MemoActivity.this,id,txtChnMemo.getText().toString(),pos,nowMemoBg);
						// 차례로 종료한다.
						imm.hideSoftInputFromWindow(txtChnMemo.getWindowToken(),0);
						aDialog.dismiss();
						listMemo.setSelection(pos);
			        }
			        return false;
			    }
			});
			aDialog.show();
	    }
	}
	
	// 링크 누른 경우
	private void runAutoLink(ArrayList<PDialogList.CDialogData> aCDD,int pos,int itemPos){
    	// Actions are told apart by comparing the label with the resource strings, so a link whose
    	// text equals one of these labels is taken as that action.
    	if(aCDD.get(pos).sText.equals(getResources().getString(R.string.popup_button_memo_edit))){
    		showDialogEditMemo(itemPos);
    	} else if(aCDD.get(pos).sText.equals(getResources().getString(R.string.popup_button_memo_sms))){
			Intent i = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));
			i.putExtra("sms_body",cMD.getMemo(itemPos));
			startActivity(i);
    	} else if(aCDD.get(pos).sText.equals(getResources().getString(R.string.popup_button_memo_copy))){
    		ClipboardManager cbm = (ClipboardManager)getSystemService(Service.CLIPBOARD_SERVICE);
    		cbm.setText(cMD.getMemo(itemPos));
    		Toast.makeText(this,getResources().getString(R.string.msg_memo_copy_finish),Toast.LENGTH_SHORT).show();
    	} else if(aCDD.get(pos).sText.equals(getResources().getString(R.string.popup_button_memo_delete))){
    		showDialogDeleteMemo(itemPos);
    	} else {
	    	switch(CAutoLinkString.getLinkType(aCDD.get(pos).sText)){
	    		// 이메일인 경우
	    		case CAutoLinkString.LINKTYPE_EMAIL:{
	    			// The first 8 characters of the label are dropped and the rest is used as the
	    			// mail address; the phone and URL cases drop 5 and 12 in the same way.
	    			Intent i = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:"+aCDD.get(pos).sText.substring(8,aCDD.get(pos).sText.length())));
					PackageManager pm = getPackageManager();
					// startActivity is called only when some app can take the intent, so a device
					// without a mail, dialer or browser app does not throw
					// ActivityNotFoundException.
					List<ResolveInfo> infoEmail = pm.queryIntentActivities(i,PackageManager.MATCH_DEFAULT_ONLY);  
					if(infoEmail.size()>0){startActivity(i);}
	    		}break;
	    		// 전화인 경우
	    		case CAutoLinkString.LINKTYPE_DIALER:{
	    			Intent i = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+aCDD.get(pos).sText.substring(5,aCDD.get(pos).sText.length())));
					PackageManager pm = getPackageManager();
					List<ResolveInfo> infoDialer = pm.queryIntentActivities(i,PackageManager.MATCH_DEFAULT_ONLY);  
					if(infoDialer.size()>0){startActivity(i);}
	    		}break;
	    		// URL인 경우
	    		case CAutoLinkString.LINKTYPE_URL:{
	    			String sUrl = aCDD.get(pos).sText.substring(12,aCDD.get(pos).sText.length());
	    			if(sUrl.length()>=7){
	    				if(sUrl.subSequence(0,7).equals("http://") || sUrl.startsWith("https://")){
	    					// 그대로 간다.
	    				} else {sUrl = "http://"+sUrl;}
	    			} else {sUrl = "http://"+sUrl;}
	    			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(sUrl));
					PackageManager pm = getPackageManager();
					List<ResolveInfo> infoUrl = pm.queryIntentActivities(i,PackageManager.MATCH_DEFAULT_ONLY);  
					if(infoUrl.size()>0){startActivity(i);}
	    		}break;
	    	}
    	}
	}
	
	// 메모 배경색상 이미지를 세팅한다.
	private void setBtnMemoBg(){
		ibtnMemoColor.setBackgroundDrawable(getResources().getDrawable(CColorData.getMemoBgResource(this,nowMemoBg)));
	}

    // 현재 날짜 및 시간 얻어오기
    private String getDate(){
    	Date dateMemo = new Date();
    	// Date counts years from 1900 and months from 0, hence the +1900 and +1.
    	return (dateMemo.getYear()+1900)+"."+getZeroForDate(dateMemo.getMonth()+1)
    				+"."+getZeroForDate(dateMemo.getDate())+" - "+
    				getZeroForDate(dateMemo.getHours())+":"+getZeroForDate(dateMemo.getMinutes());
    }
    
    // 날짜용 0 붙이기
    // int형인 날짜의 월,일,분,시에 붙여서 String으로 리턴해줌
    private String getZeroForDate(int dayOrMonth){
    	// Single digits get a leading zero: 7 gives "07", 12 stays "12".
    	return (dayOrMonth<10)?("0"+dayOrMonth):(dayOrMonth+"");
    }
}
