// Stand-in for the Dropbox SDK's AndroidAuthSession: holds the app keys and the access token.
package com.dropbox.client2.android;

import com.dropbox.client2.session.AppKeyPair;

public class AndroidAuthSession {
	private final AppKeyPair appKeyPair;
	private String accessToken;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
		this.appKeyPair = appKeyPair;
	}

	public void setOAuth2AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
