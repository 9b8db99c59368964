/*
 * Keeps a shared count of started screens in Settings under ACTIVITIES_LIVE_COUNT: onStart adds
 * one and onStop removes one through refreshActivitiesCount. When onStop finds the count at zero
 * or below, no counted screen is still started, so refreshAdData clears the ad-shown flag and the
 * click counter and resets the count. Subclasses keep this bookkeeping only if their own onStart
 * and onStop call through to super.
 */
package calvitor.memo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import calvitor.memo.model.Settings;
import calvitor.memo.util.GoogleAnalyticsUtil;
import calvitor.memo.util.LLog;

public class CuteMemoActivity extends Activity
{
    private static final String TAG = CuteMemoActivity.class.getSimpleName();

    public static Context context;
    
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        super.onCreate(savedInstanceState, persistentState);
        context = this;
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        LLog.e(TAG, "onStart");
        
        // A new screen's onStart runs before the old screen's onStop, so moving from A to B goes
        // 1, 2, 1 and the count never reaches zero in between.
        refreshActivitiesCount(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        GoogleAnalyticsUtil.trackActivity(this);
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        LLog.e(TAG, "onStop");
        
        refreshActivitiesCount(false);
        
        LLog.e(TAG, "current activities count is - " + Settings.i().getInt(Settings.ACTIVITIES_LIVE_COUNT, -1));
        
        // Because the test is <= 0 rather than == 0, a count that has drifted below zero still
        // triggers the reset, which puts it back to 0.
        if (Settings.i().getInt(Settings.ACTIVITIES_LIVE_COUNT, Settings.DEF_ACTIVITIES_LIVE_COUNT) <= 0)
            refreshAdData();
    }

    /**
     * <ul>
     * <li>设置广告为未显示状态</li>
     * <li>中间点击保存按钮或编辑按钮的次数放在0</li>
     * <li>已打开的Activity计数is_app_opened为0</li>
     * </ul>
     */
    public static void refreshAdData()
    {
        LLog.e(TAG, "refreshAdData");
        Settings.i().putBoolean(Settings.WAS_AD_SHOWN, false);
        Settings.i().putInt(Settings.CLICKS_COUNT_ON_NEW_OR_EDIT, 0);
        Settings.i().putInt(Settings.ACTIVITIES_LIVE_COUNT, 0);
    }
    
    private void refreshActivitiesCount(boolean wasStarted)
    {
        LLog.e(TAG, "refreshActivitiesCount");
        int change = wasStarted ? 1 : -1;
        // Read, change, write back; a missing key starts from DEF_ACTIVITIES_LIVE_COUNT before the
        // +1 or -1 is added.
        Settings.i().putInt(Settings.ACTIVITIES_LIVE_COUNT, Settings.i().getInt(Settings.ACTIVITIES_LIVE_COUNT, Settings.DEF_ACTIVITIES_LIVE_COUNT) + change);
    }
    
    @SuppressWarnings("unused")
    private void testCrash()
    {
        throw new RuntimeException("test crash");
    }
}
