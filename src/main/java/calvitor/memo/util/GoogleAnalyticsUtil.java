/*
 * Reports a screen view to Google Analytics for the given activity. The screen name is the class's
 * simple name with "Activity" removed.
 */
package calvitor.memo.util;

import android.app.Activity;

import calvitor.memo.CuteMemoApplication;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsUtil {
	public static final String ACTIVITY_CLASS_NAME_POSTFIX = "Activity";
	private static final String TAG = GoogleAnalyticsUtil.class.getSimpleName();

	public static void trackActivity(Activity activity) {
		LLog.e(TAG, "Track class name - " + activity.getClass()
				.getSimpleName());
		// The cast requires the activity's application to be a CuteMemoApplication, otherwise it
		// throws ClassCastException.
		Tracker tracker = ((CuteMemoApplication) activity.getApplication())
				.getAppTracker();
		// replace removes every occurrence, not just the suffix; for example, WSetMemoActivity
		// becomes WSetMemo.
		tracker.setScreenName(activity.getClass()
				.getSimpleName()
				.replace(ACTIVITY_CLASS_NAME_POSTFIX, ""));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
}
