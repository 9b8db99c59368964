/*
 * About screen that shows a title line built from the app name and version, plus a back button
 * that goes through onBackPressed. onBackPressed passes false to COption.setIsSecurity before the
 * default back handling. onStart loads options and shows the security screen before
 * CuteMemoActivity's counting runs.
 */
package calvitor.memo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import calvitor.memo.COption;
import calvitor.memo.R;
import calvitor.memo.util.LLog;

/**
 * 关于界面
 */
public class InformationActivity extends CuteMemoActivity
{
    private static final String TAG = InformationActivity.class.getSimpleName();
    
    private Button btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.infomation);
        setTitle(R.string.information_title);

        btnBack = (Button) findViewById(R.id.btnInfoBack);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Routed through onBackPressed so the on-screen button and the system back key
                // take the same path.
                onBackPressed();
            }
        });
        
        initTitle();
    }
    
    @Override
    protected void onStart()
    {
        COption cO = new COption();
        cO.loadOptionFromFile(this);
        cO.showSecurityScreen(this);
        
        super.onStart();
    }
    
    @Override
    public void onBackPressed()
    {
        COption.setIsSecurity(this, false);
        super.onBackPressed();
    }
    
    /**
     * The title text is app_name_inside, then a space and the letter v, then app_version.
     */
    private void initTitle()
    {
        LLog.e(TAG, "initTitle");
        
        ((TextView) findViewById(R.id.information_title)).setText(String.format("%s v%s", getString(R.string.app_name_inside), getString(R.string.app_version)));
    }
}
