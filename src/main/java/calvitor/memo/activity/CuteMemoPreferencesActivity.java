/*
 * Settings screen that shares CuteMemoActivity's live-screen count but adds one in onCreate and
 * removes one in onDestroy. Its onStop calls CuteMemoActivity.refreshAdData when the count is 1 or
 * below.
 */
package calvitor.memo.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import calvitor.memo.model.Settings;
import calvitor.memo.util.GoogleAnalyticsUtil;

public class CuteMemoPreferencesActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Counted on creation rather than on start, so the count stays raised while this screen is
        // stopped but not yet destroyed.
        refreshActivitiesCount(true);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        GoogleAnalyticsUtil.trackActivity(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Pairs with the increment in onCreate, so each created instance adds exactly one and
        // removes exactly one.
        refreshActivitiesCount(false);
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        
        // This screen's own decrement comes later, in onDestroy, so a count of 1 or below means no
        // other screen is started and the app is being left.
        if (Settings.i().getInt(Settings.ACTIVITIES_LIVE_COUNT, Settings.DEF_ACTIVITIES_LIVE_COUNT) <= 1)
            CuteMemoActivity.refreshAdData();
    }

    private void refreshActivitiesCount(boolean wasStarted)
    {
        int change = wasStarted ? 1 : -1;
        Settings.i().putInt(Settings.ACTIVITIES_LIVE_COUNT, Settings.i().getInt(Settings.ACTIVITIES_LIVE_COUNT, Settings.DEF_ACTIVITIES_LIVE_COUNT) + change);
    }
}
