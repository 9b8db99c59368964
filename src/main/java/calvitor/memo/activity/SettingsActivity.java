/*
 * Preference screen that mirrors the COption fields. onCreate loads the options file into the list
 * and checkbox preferences through loadOption. onPause writes the current preference values back
 * and saves the file through saveToOption, so edits are saved each time the screen leaves the
 * foreground. Clicks handle changing the password in a dialog, exporting memos to text, and
 * opening the information screen. onStart loads options again to show the security screen, and
 * Back clears the security flag.
 */
package calvitor.memo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import calvitor.memo.CExport;
import calvitor.memo.COption;
import calvitor.memo.CSecurity;
import calvitor.memo.R;

public class SettingsActivity extends CuteMemoPreferencesActivity
						implements Preference.OnPreferenceClickListener,Preference.OnPreferenceChangeListener
{
	/**
	 * Loaded once in onCreate and shared by loadOption and saveToOption; onStart uses its own
	 * separate instance.
	 */
	COption cO;
	
	private ListPreference plistListFont;
	private ListPreference plistListSize;
	private ListPreference plistMemoFont;
	private ListPreference plistMemoSize;
	private CheckBoxPreference pchkMemoAddDate;
	private CheckBoxPreference pchkMEmoAutoBack;
	private CheckBoxPreference pchkSecurity;
	private PreferenceScreen pscreenExportMemo;
	private PreferenceScreen pscreenChnPassword;
	private PreferenceScreen pscreenInfomation;//关于
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);
		
		setTitle("Memo preference");
		
		plistListFont=(ListPreference) this.findPreference("settings_listmemo_font");
		
		plistListSize=(ListPreference) this.findPreference("settings_listmemo_fontsize");
		
		plistMemoFont=(ListPreference) this.findPreference("settings_memo_font");
		
		plistMemoSize=(ListPreference) this.findPreference("settings_memo_fontsize");
		
		pchkMemoAddDate=(CheckBoxPreference) this.findPreference("settings_memo_adddate");
		
		pchkMEmoAutoBack=(CheckBoxPreference) this.findPreference("settings_memo_autoback");
		
		pchkSecurity=(CheckBoxPreference) this.findPreference("settings_security_show_securityscreen");
		
		pscreenExportMemo=(PreferenceScreen) this.findPreference("settings_export_txt");
		
		pscreenChnPassword=(PreferenceScreen) this.findPreference("settings_security_change_password");
		
		pscreenInfomation=(PreferenceScreen) this.findPreference("settings_about_about");
		
		// The change listener accepts every value; values are read back only when saveToOption
		// runs.
		plistListFont.setOnPreferenceChangeListener(this);
		plistListSize.setOnPreferenceChangeListener(this);
		plistMemoFont.setOnPreferenceChangeListener(this);
		plistMemoSize.setOnPreferenceChangeListener(this);
		pchkMemoAddDate.setOnPreferenceChangeListener(this);
		// The click handler has no branch body for this key and returns false, so the checkbox
		// still toggles by default handling.
		pchkSecurity.setOnPreferenceClickListener(this);
		pscreenExportMemo.setOnPreferenceClickListener(this);
		pscreenChnPassword.setOnPreferenceClickListener(this);
		pscreenInfomation.setOnPreferenceClickListener(this);
		
		cO = new COption();
		cO.loadOptionFromFile(this);
		
		// Needs both the preference fields and cO assigned first, which is why it runs last.
		loadOption();
	}
	
	@Override
	protected void onStart()
	{
		COption cO = new COption();
		cO.loadOptionFromFile(this);
		cO.showSecurityScreen(this);
		
		super.onStart();
	}
	
	protected void onPause()
	{
		// Runs on every pause, so any change, including one made before opening another screen, is
		// written to the file.
		saveToOption();
		super.onPause();
	}
	
	public void onBackPressed()
	{
		COption.setIsSecurity(this, false);
		super.onBackPressed();
	}

	public boolean onPreferenceClick(Preference preference)
	{
		if(preference.getKey().equals("settings_security_change_password"))
        {
     	   LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     	   View viewPasswordMsg=inflater.inflate(R.layout.chnpassword, null);
     	   
     	   TextView labPrevious=(TextView) viewPasswordMsg.findViewById(R.id.labChnPasswordPrevious);
     	   final EditText txtPassPre=(EditText) viewPasswordMsg.findViewById(R.id.txtChnPasswordPrevious);
     	   final EditText txtPassNew=(EditText) viewPasswordMsg.findViewById(R.id.txtChnPasswordNew);
     	   final EditText txtPassMore=(EditText) viewPasswordMsg.findViewById(R.id.txtChnPasswordOnemore);
     	   
     	   Button btnOk = (Button) viewPasswordMsg.findViewById(R.id.btnSecurityConfirm);
           Button btnCancel = (Button) viewPasswordMsg.findViewById(R.id.btnSecurityCancel);
     	   
           // Used only to decide whether the previous-password row is shown; the confirm handler
           // makes its own instance.
           final CSecurity cS=new CSecurity(this);
           // The previous-password row is shown only when a password is stored. Its
           // text is compared on confirm even while the row is hidden.
           if(cS.isPasswordSet())
           {
        	   labPrevious.setVisibility(View.VISIBLE);
        	   txtPassPre.setVisibility(View.VISIBLE);
        	   txtPassPre.setText("");
           }
           else
           {
        	   labPrevious.setVisibility(View.GONE);
        	   txtPassPre.setVisibility(View.GONE);
           }
           
           // The dialog uses the layout's own buttons rather than builder buttons, so it stays
           // open after a wrong or mismatched entry until a change succeeds or Cancel is pressed.
           final AlertDialog aDialog = new AlertDialog.Builder(this)
           .setTitle(getResources().getString(R.string.ask_password_title))
           .setView(viewPasswordMsg)
           .setIcon(R.drawable.icon_security)
           .create();  
           
           btnOk.setText(R.string.button_confirm);
           btnCancel.setText(R.string.button_cancel);
           btnOk.setOnClickListener(new View.OnClickListener()
           {
			
				public void onClick(View v)
				{
					CSecurity cS=new CSecurity(SettingsActivity.this);
					// The old password is checked first, then the two new entries must be equal;
					// "abc" against "abd" gives the mismatch message and leaves the dialog open.
					if(cS.comparePassword(txtPassPre.getText().toString()))
					{
						if(txtPassNew.getText().toString().equals(txtPassMore.getText().toString()))
						{
							// The password is written only after both checks pass, and only then
							// is the dialog dismissed.
							cS.setPassword(SettingsActivity.this, txtPassNew.getText().toString());
							Toast.makeText(SettingsActivity.this,
									getResources().getString(R.string.msg_password_chn_finish),
									Toast.LENGTH_LONG).show();
							aDialog.dismiss();
						}
						else
						{
							Toast.makeText(SettingsActivity.this,
									getResources().getString(R.string.msg_password_notmatch),
									Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(SettingsActivity.this,
								getResources().getString(R.string.msg_password_incorrect),
								Toast.LENGTH_LONG).show();
					}
				}
           });
           
           btnCancel.setOnClickListener(new View.OnClickListener()
           {
			
				public void onClick(View v)
				{
					aDialog.dismiss();
				}
			});
           
           // Enter is consumed in each of the three fields so none of them takes a newline.
           txtPassPre.setOnKeyListener(new View.OnKeyListener()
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
           
           txtPassNew.setOnKeyListener(new View.OnKeyListener()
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
           
           txtPassMore.setOnKeyListener(new View.OnKeyListener()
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
           
           aDialog.show();
        }
		
		// Each key is tested on its own; a preference has one key, so one branch runs per click.
		if(preference.getKey().equals("settings_export_txt"))
        {
        	CExport.exportToTxt(this);
        }
		
		if(preference.getKey().equals("settings_about_about"))
        {
			// The security flag is cleared before opening the information screen.
			COption.setIsSecurity(this, false);
			Intent intent = new Intent(this, InformationActivity.class);
			startActivity(intent);
        }
		
		if(preference.getKey().equals("settings_security_show_securityscreen"))
        {

        }
		
		// Returning false lets default preference handling continue after every branch.
		return false;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// Every new value is accepted; nothing is validated or saved here.
		return true;
	}
	public void saveToOption()
	{
		// Each list value is stored as the string of an integer and parsed back; "2" becomes 2,
		// and non-numeric text would throw.
		cO.listFont=Integer.parseInt(plistListFont.getValue());//设置字体
		
		cO.listSize=Integer.parseInt(plistListSize.getValue());//设置字体大小
		
		cO.memoFont=Integer.parseInt(plistMemoFont.getValue());//设置便签字体
		
		cO.memoSize=Integer.parseInt(plistMemoSize.getValue());//设置字体大小
		
		// Checkbox states map to 1 for checked and 0 for unchecked, matching the 1 test in
		// loadOption.
		if(pchkMemoAddDate.isChecked())
		{
			cO.isAddDateToNewMemo=1;//是否在新建便签时加入日期 
		}
		else
		{
			cO.isAddDateToNewMemo=0;
		}
		
		if(pchkMEmoAutoBack.isChecked())
		{
			cO.autoChangeMemoColor=1;//是否在编辑窗中自动改变背景颜色
		}
		else
		{
			cO.autoChangeMemoColor=0;
		}
		
		if(pchkSecurity.isChecked())
		{
			cO.isShowSecurityScreen=1;//是否锁屏
		}
		else
		{
			cO.isShowSecurityScreen=0;
		}
		
		cO.saveOptionToFile(this);//将设置写入文件
	}
	
	public void loadOption()
	{
		// Integers are written as their decimal strings, the inverse of parseInt in saveToOption;
		// 14 becomes "14".
		plistListFont.setValue("" + cO.listFont);//设置字体

		plistListSize.setValue("" + cO.listSize);//设置字体大小

		plistMemoFont.setValue("" + cO.memoFont);//设置便签字体

		plistMemoSize.setValue("" + cO.memoSize);//设置字体大小

		// Only the value 1 reads as checked; 0 or any other stored number leaves the box
		// unchecked.
		if (cO.isAddDateToNewMemo == 1)
		{
			pchkMemoAddDate.setChecked(true);//是否在新建便签时加入日期 
		} else
		{
			pchkMemoAddDate.setChecked(false);
		}

		if (cO.autoChangeMemoColor == 1)
		{
			pchkMEmoAutoBack.setChecked(true);//是否在编辑窗中自动改变背景颜色
		} else
		{
			pchkMEmoAutoBack.setChecked(false);
		}

		if (cO.isShowSecurityScreen == 1)
		{
			pchkSecurity.setChecked(true);//是否锁屏
		} else
		{
			pchkSecurity.setChecked(false);
		}
	}
}
