// Stand-in for the Crashlytics crash-report service, which is not rebuilt here: start only logs
// that it started.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
	public static void start(Context context) {
		Log.i("Crashlytics", "started for " + context.getPackageName());
	}
}
