// Stand-in for Google Analytics' Tracker: holds the screen name and logs each hit it is sent,
// screen name included, with android.util.Log instead of sending it to a server.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	public static final String TAG = "Analytics";
	public static final String SCREEN_NAME = "&cd";

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		if (screenName != null) {
			hit.put(SCREEN_NAME, screenName);
		}
		Log.i(TAG, trackingId + " " + hit);
	}
}
