// Stand-in for the Google Mobile Ads AdListener: told when the stand-in's blank ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
