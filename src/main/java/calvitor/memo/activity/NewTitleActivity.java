/*
 * Lets the user create or edit a title by typing a name and picking an icon and a background color
 * from two galleries. A live preview redraws through applyToPreview on every text change or
 * gallery selection. onCreate reads the list font from the options file and builds both gallery
 * adapters at the size CMultiResolution gives. It then parses the "id" and "catId" extras; when id
 * is above -1 it fills the fields from CMemoData and keeps that entry's priority. Confirm builds a
 * DTitles from the current fields, passes it with id to CTitleData.addTitleToFile, returns
 * RESULT_OK and finishes. onStart and onResume finish the activity when CAvoidError.checkSDCard
 * fails.
 */
package calvitor.memo.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calvitor.memo.CAvoidError;
import calvitor.memo.CColorData;
import calvitor.memo.CFontData;
import calvitor.memo.CIconData;
import calvitor.memo.CMemoData;
import calvitor.memo.CMultiResolution;
import calvitor.memo.COption;
import calvitor.memo.CTitleData;
import calvitor.memo.DTitles;
import calvitor.memo.PNewTitleImage;
import calvitor.memo.R;
import calvitor.memo.util.LLog;

public class NewTitleActivity extends CuteMemoActivity
{
	private static final String TAG=NewTitleActivity.class.getSimpleName();
	
	private EditText txtName;
	private Gallery galIcon;
	private Gallery galBackcolor;
	private LinearLayout layoutPreview;
	private ImageView imgPreview;
	private TextView labPreview;
	
	private Button btnConfirm;
	
	private CMultiResolution cMR;
	/**
	 * Parsed from the "id" extra; -1 or below means a new title, otherwise the entry whose data is
	 * loaded into the fields, and it is passed unchanged to addTitleToFile on confirm.
	 */
	private int id;
	/**
	 * Parsed from the "catId" extra and only used as the category argument of the DTitles built on
	 * confirm.
	 */
	private int catId;
	/**
	 * Taken from the loaded entry, or 0 for a new title, and set on the DTitles so editing keeps
	 * the existing priority.
	 */
	private int priority;
	
	/**
	 * Font picked by the list-font option; applyToPreview applies it only when it is non-null,
	 * otherwise the label keeps its layout typeface.
	 */
	private Typeface tf;
	
	/**
	 * Only onTextChanged acts, so every edit to the name, including setText during loading,
	 * redraws the preview.
	 */
	TextWatcher textWatcher = new TextWatcher()
	{
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			applyToPreview();
		}

		public void afterTextChanged(Editable s)
		{
			
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
    	LLog.e(TAG, "onCreate");

		super.onCreate(savedInstanceState);
    
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.newtitle);
		
		txtName = (EditText) findViewById(R.id.txtNewTitleName);
		galIcon = (Gallery) findViewById(R.id.galNewTitleIcon);
		galBackcolor = (Gallery) findViewById(R.id.galNewTitleBackcolor);
		layoutPreview = (LinearLayout) findViewById(R.id.layoutPreview);
		imgPreview = (ImageView) findViewById(R.id.imgNewTitlePreview);
		labPreview = (TextView) findViewById(R.id.labNewTitlePreview);	
		
		btnConfirm = (Button) findViewById(R.id.btnNewTitleConfirm);						
		
		// Options are read here only to pick the preview font; onStart loads them again for the
		// security check.
		COption cO = new COption();
		cO.loadOptionFromFile(this);
		
		cMR = new CMultiResolution();
		cMR.calculateScreenSize(this);
		
		tf = CFontData.getFont(cO.listFont);
		
		
		// Gallery positions double as the stored values: the icon position and the color position
		// go straight into DTitles on confirm.
		PNewTitleImage adapterIcon = new PNewTitleImage(this,CIconData.getIconList(this),cMR.getIconSizeInNewTitle());
		galIcon.setAdapter(adapterIcon);
		
		PNewTitleImage adapterBackcolor = new PNewTitleImage(this,CColorData.getIconList(this),cMR.getIconSizeInNewTitle());
		galBackcolor.setAdapter(adapterBackcolor);
		
		
		txtName.addTextChangedListener(textWatcher);
		// Enter is consumed, so the name stays on one line and no newline is inserted.
		txtName.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{
					return true;
				}
				return false;
			}
		});
		
		
		galIcon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId)
			{
				applyToPreview();
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
		
		
		galBackcolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId)
			{
				applyToPreview();
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
		
		
        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				String sTitle;
				// An empty name falls back to the default title string from resources.
				if(txtName.getText().length()>0)
				{
					sTitle=txtName.getText().toString();
				}
				else
				{
					sTitle=NewTitleActivity.this.getResources().getString(R.string.default_title_name);
				}
				
				// Names longer than 200 characters keep only the first 200; a 250-character name
				// is stored as its first 200 characters.
				if(sTitle.length()>200)
				{
					sTitle=sTitle.substring(0, 200);
				}
				
				DTitles dTitles=new DTitles(sTitle,galIcon.getSelectedItemPosition(),
						galBackcolor.getSelectedItemPosition(),catId);
				dTitles.priority=priority;
				
				CTitleData.addTitleToFile(NewTitleActivity.this, dTitles,id);
				
				setResult(RESULT_OK,null);
				
				// The security flag is cleared on both ways out of this screen, here and in
				// onBackPressed.
				COption.setIsSecurity(NewTitleActivity.this, false);
				
				// The keyboard is hidden before finish so it does not stay open over the previous
				// screen.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtName.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
				
				finish();
			}
       	});
        
        
        // Both extras must be present and hold integer text; a missing bundle, a missing key or
        // non-numeric text throws before the screen is filled.
        Bundle bun=this.getIntent().getExtras();
        id=Integer.valueOf(bun.getString("id"));
        catId=Integer.valueOf(bun.getString("catId"));
        // Setting the text and both gallery selections fires the listeners, so the preview shows
        // the loaded values without an explicit call.
        if(id>-1)
        {
        	CMemoData cMD = new CMemoData(this);
        	cMD.getDataFromFile(id);
        	
        	txtName.setText(cMD.getName());
        	galIcon.setSelection(cMD.getIcon());
        	// The stored back color is mapped to its gallery position, because the gallery is
        	// indexed by position, not by color value.
        	galBackcolor.setSelection(
        			CColorData.getPosByBackColor(cMD.getBackColor()));
        	priority=cMD.getPriority();
        }
        else
        {
        	priority=0;
        }
    }
	
	@Override
	protected void onStart()
	{
		// When the card check passes, freshly loaded options are handed this activity to show the
		// security screen; otherwise the activity closes.
		if(CAvoidError.checkSDCard(this))
		{
			COption cO = new COption();
			cO.loadOptionFromFile(this);
			cO.showSecurityScreen(this);
		}
		else
		{
			finish();
		}
		
		super.onStart();
	}
	
	@Override
    protected void onResume() 
	{
		// The card check is repeated on every resume, not only at start.
		if(!CAvoidError.checkSDCard(this))
		{
			finish();
		}
		super.onResume();
    }
	
	public void onBackPressed()
	{
		COption.setIsSecurity(this, false);
		super.onBackPressed();
	}
    
    /**
     * Reads the live text and both gallery positions on each call and keeps no state of its own.
     * The background gallery position drives both the label's font color and the layout
     * background, so text and fill always come from the same color entry.
     */
    private void applyToPreview()
    {	
		labPreview.setText(txtName.getText().toString());
		labPreview.setTextColor(CColorData.getFontColor(galBackcolor.getSelectedItemPosition()));
		
		if(tf!=null)
		{
			labPreview.setTypeface(tf);
		}

		imgPreview.setImageResource(CIconData.getImageID(this, galIcon.getSelectedItemPosition()));

		layoutPreview.setBackgroundColor(
				CColorData.getColor(galBackcolor.getSelectedItemPosition()));
    }
}
