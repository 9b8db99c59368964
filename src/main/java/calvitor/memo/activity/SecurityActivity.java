/*
 * Lock screen that compares the typed password through CSecurity and closes itself on a match. The
 * button, the keyboard's Done action and the Enter key all lead to checkPassword. Until a match
 * sets isSecurityPass, Back sends the whole task to the background instead of returning to the
 * screen underneath. On a match it hides the keyboard, clears the security flag in COption and
 * finishes.
 */
package calvitor.memo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import calvitor.memo.COption;
import calvitor.memo.CSecurity;
import calvitor.memo.R;

public class SecurityActivity extends CuteMemoActivity
{
	private EditText txtPassword;
	private Button btnEnterPassword;
	private CSecurity cS;
	
	/**
	 * False from onCreate until checkPassword sees a match; onBackPressed reads it to decide
	 * whether Back may leave.
	 */
	private boolean isSecurityPass;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
    
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main);
		
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		btnEnterPassword = (Button) findViewById(R.id.btnEnterPassword);
		
		cS = new CSecurity(this);
		
		btnEnterPassword.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{   		
        		checkPassword();
        	}
        });
        
        txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning false lets the editor's default Done handling run after the check.
				if (actionId==EditorInfo.IME_ACTION_DONE)
				{
					checkPassword();
				}
				return false;
			}
		});
        
        txtPassword.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean b;
				// Enter triggers the check and is consumed; every other key passes through.
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{
					checkPassword();
					b=true;
				}
				else
				{
					b=false;
				}	
				return b;
			}
		});    
        
        isSecurityPass=false;
    }
	
	public void onBackPressed()
	{
		if(isSecurityPass)
		{
			super.onBackPressed();
		}
		else
		{
			// Moving the task back keeps whatever lies beneath this screen covered while no
			// correct password has been entered.
			moveTaskToBack(true);
		}
	}
	
	private void checkPassword()
	{
		// A wrong password does nothing: the field keeps its text and the screen stays open.
		if(cS.comparePassword(txtPassword.getText().toString()))
    	{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(txtPassword.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);

    		isSecurityPass=true;
    		COption.setIsSecurity(this, false);
    		
    		finish();
    	}
	}
}
