// Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry serves.
// A small working replacement that keeps no server: hits are written to the Android log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
