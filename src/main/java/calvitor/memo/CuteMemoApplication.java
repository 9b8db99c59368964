package calvitor.memo;

import android.app.Application;

import calvitor.memo.model.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application named by the manifest: sets up the settings that the activities read through
 * Settings.i(), and holds the one analytics tracker that every screen reports to.
 */
public class CuteMemoApplication extends Application {
	// TODO: place your analytics tracking id here
	private static final String TRACKING_ID = "YOUR_TRACKING_ID";

	private Tracker appTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		Settings.init(this);
	}

	public synchronized Tracker getAppTracker() {
		if (appTracker == null) {
			appTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
		}
		return appTracker;
	}
}
