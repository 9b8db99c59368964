/*
 * Edits one memo widget's settings and previews them live. onCreate reads the widget id and size
 * from the "nowEditId" preferences and sizes the preview to match. It then restores the saved
 * text, icon flag, icon and background positions, alpha and text size from the "memo"+id file, and
 * wires every control to applyPreview. applyPreview rebuilds the whole preview from the current
 * control state, so it can run in any order and any number of times. The confirm button writes the
 * same keys back, sends an update broadcast, and closes the screen.
 */
package calvitor.memo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import calvitor.memo.CWImageBackground;
import calvitor.memo.CWImageIcon;
import calvitor.memo.CWMemoWidget;
import calvitor.memo.PWImgGallery;
import calvitor.memo.R;

public class WSetMemoActivity extends CuteMemoActivity {

    private EditText txtSetMemo;
    private Gallery galSetMemo,galSetBackground;
    private ImageView imgSetmemoBackPreview,imgSetMemoPreview;
    private TextView labSetMemoPreview,labIcon;
    private CheckBox chkIsIcon;
    private SeekBar sbarAlpha,sbarTextsize;
    private Button btnNewTitleConfirm;
    /**
     * The gallery adapters show the icon and background image sets. A selected position is both
     * shown through these adapters and passed to CWImageIcon.getImageID and
     * CWImageBackground.getBackImageID in applyPreview, and that same position is what gets saved.
     */
    private PWImgGallery pGIcon,pGBack;

    /**
     * Selects the preferences file "memo"+id for both loading and saving; when "nowEditId" holds
     * no id it is -1, giving the file "memo-1".
     */
    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setmemo);


        txtSetMemo = (EditText)findViewById(R.id.txtSetMemo);
        labIcon = (TextView)findViewById(R.id.labSetMemoIcon);
        chkIsIcon = (CheckBox)findViewById(R.id.chkIsIcon);
        galSetMemo = (Gallery)findViewById(R.id.galSetMemo);
        galSetBackground = (Gallery)findViewById(R.id.galSetBackground);
        sbarAlpha = (SeekBar)findViewById(R.id.sbarAlpha);
        sbarTextsize = (SeekBar)findViewById(R.id.sbarTextsize);
        imgSetmemoBackPreview = (ImageView)findViewById(R.id.imgSetmemoBackgroundPreview);
        imgSetMemoPreview = (ImageView)findViewById(R.id.imgSetMemoPreview);
        labSetMemoPreview = (TextView)findViewById(R.id.labSetMemoPreview);
        btnNewTitleConfirm = (Button)findViewById(R.id.btnNewTitleConfirm);

        pGIcon = new PWImgGallery(this,new CWImageIcon());
        pGBack = new PWImgGallery(this,new CWImageBackground());

        galSetMemo.setAdapter(pGIcon);
        galSetBackground.setAdapter(pGBack);

        // Only reads "nowEditId"; nothing in this class writes it.
        SharedPreferences spId = getSharedPreferences("nowEditId",MODE_PRIVATE);
        id = spId.getInt("id",-1);
        // sizeW picks one of three preview layouts below (the three CWMemoWidget sizes); any other
        // value keeps the layout as inflated from R.layout.setmemo.
        int sizeW = spId.getInt("size",CWMemoWidget.SIZE_1_4);

        // Attached before the saved state is restored, so the setChecked calls below already
        // refresh the preview; that is harmless because applyPreview reads every control afresh.
        chkIsIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                applyPreview();
            }
        });


        //preview change
        if(sizeW == CWMemoWidget.SIZE_1_4){
            // LayoutParams sizes are in pixels: the 1x4 preview uses a 420x105 background and a
            // 310x100 text area.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(420,105);
            imgSetmemoBackPreview.setLayoutParams(rlp);

            LinearLayout.LayoutParams rlpTextView = new LinearLayout.LayoutParams(310,100);
            labSetMemoPreview.setLayoutParams(rlpTextView);

            labIcon.setVisibility(View.VISIBLE);
            chkIsIcon.setVisibility(View.VISIBLE);
            galSetMemo.setVisibility(View.VISIBLE);
            imgSetMemoPreview.setVisibility(View.VISIBLE);
        }
        else if(sizeW == CWMemoWidget.SIZE_2_4){
            // Same widths as 1x4, heights doubled.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(420,210);
            imgSetmemoBackPreview.setLayoutParams(rlp);

            LinearLayout.LayoutParams rlpTextView = new LinearLayout.LayoutParams(310,200);
            labSetMemoPreview.setLayoutParams(rlpTextView);

            labIcon.setVisibility(View.VISIBLE);
            chkIsIcon.setVisibility(View.VISIBLE);
            galSetMemo.setVisibility(View.VISIBLE);
            imgSetMemoPreview.setVisibility(View.VISIBLE);
        }
        else if(sizeW == CWMemoWidget.SIZE_2_2){
            // Square preview, with the text area 10 pixels smaller on each side than the
            // background.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(210,210);
            imgSetmemoBackPreview.setLayoutParams(rlp);

            LinearLayout.LayoutParams rlpTextView = new LinearLayout.LayoutParams(200,200);
            labSetMemoPreview.setLayoutParams(rlpTextView);

            // The 2x2 size shows no icon: its label, checkbox, gallery and preview are hidden, and
            // the checkbox is forced off below.
            labIcon.setVisibility(View.GONE);
            chkIsIcon.setVisibility(View.GONE);
            galSetMemo.setVisibility(View.GONE);
            imgSetMemoPreview.setVisibility(View.GONE);
        }

        //settings get
        SharedPreferences spWidget = getSharedPreferences("memo" + id,MODE_PRIVATE);
        txtSetMemo.setText(spWidget.getString("text", ""));
        chkIsIcon.setChecked(spWidget.getBoolean("isicon", true));
        // The 2x2 size overrides a saved "isicon" of true, so saving from here stores false.
        if(sizeW==CWMemoWidget.SIZE_2_2)
            chkIsIcon.setChecked(false);
        // The selections are set before the gallery listeners exist, so the final applyPreview
        // call is what shows them.
        galSetMemo.setSelection(spWidget.getInt("icon", 0));

        galSetBackground.setSelection(spWidget.getInt("background", 0));
        // Saved values are clamped to the bar's range, 0..max, before setProgress.
        int pos = spWidget.getInt("alpha", 255);
        if(pos<0)pos=0;
        if(sbarAlpha.getMax() < pos)pos = sbarAlpha.getMax();
        sbarAlpha.setProgress(pos);
        pos = spWidget.getInt("textsize", 0);
        if(pos<0)pos=0;
        if(sbarTextsize.getMax() < pos)pos = sbarTextsize.getMax();
        sbarTextsize.setProgress(pos);


        //change preview
        galSetMemo.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                applyPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        galSetBackground.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                applyPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        sbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1,
                    boolean arg2) {
                applyPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

        });
        sbarTextsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){


            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                applyPreview();
            }
        });


        // Order matters here: saveSetting commits synchronously, so anything reacting to the
        // broadcast reads the new values; finish then closes the screen without returning a
        // result.
        btnNewTitleConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {

                saveSetting();

                Intent intent = new Intent("calvitor.widget.wmemotest.update");
                sendBroadcast(intent);

                finish();
            }
        });


        // Added after setText, so restoring the saved text fires no callback; the applyPreview
        // call below covers the initial state.
        txtSetMemo.addTextChangedListener(textWatcher);

        applyPreview();

    }
    /**
     * Created with the activity, before onCreate; only onTextChanged acts, refreshing the preview
     * on every edit.
     */
    TextWatcher textWatcher = new TextWatcher(){
        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
            applyPreview();
        }

    };
    /**
     * A new CWImageIcon is made on each call just to look up the icon resource, while the
     * background lookup is static.
     */
    private void applyPreview(){
        CWImageIcon cIcon = new CWImageIcon();
        imgSetmemoBackPreview.setImageResource(CWImageBackground.getBackImageID(galSetBackground.getSelectedItemPosition()));
        imgSetMemoPreview.setImageResource(cIcon.getImageID(galSetMemo.getSelectedItemPosition()));

        imgSetmemoBackPreview.setAlpha(sbarAlpha.getProgress());
        labSetMemoPreview.setText(txtSetMemo.getText().toString());
        // The integer math truncates before the value reaches setTextSize, which uses sp units:
        // progress 0 gives 10*7/8 = 8, and progress 6 gives 16*7/8 = 14.
        labSetMemoPreview.setTextSize((sbarTextsize.getProgress()+10)*7/8);

        // This makes the checkbox control only the icon's visibility; the gallery stays visible.
        if(chkIsIcon.isChecked())
            imgSetMemoPreview.setVisibility(View.VISIBLE);
        else
            imgSetMemoPreview.setVisibility(View.GONE);
    }
    /**
     * Writes the same six keys that onCreate reads into the same "memo"+id file; the values come
     * straight from the controls, so the seek bar values are already within range.
     */
    private void saveSetting(){


        SharedPreferences spWidget = getSharedPreferences("memo" + id,MODE_PRIVATE);
        SharedPreferences.Editor edit = spWidget.edit();
        edit.putString("text", txtSetMemo.getText().toString());
        edit.putBoolean("isicon", chkIsIcon.isChecked());
        edit.putInt("icon", galSetMemo.getSelectedItemPosition());
        edit.putInt("background", galSetBackground.getSelectedItemPosition());
        edit.putInt("alpha", sbarAlpha.getProgress());
        edit.putInt("textsize", sbarTextsize.getProgress());
        // commit writes synchronously and returns a success flag, which is ignored here.
        edit.commit();



    }

}
