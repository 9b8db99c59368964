// Stand-in for the Google Mobile Ads AdRequest, an ad service that is not rebuilt here: a plain
// request that the stand-in views accept.
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
