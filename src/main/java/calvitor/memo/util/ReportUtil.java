/*
 * Uploads a local file to the root of a Dropbox account, with a name built from the device id, an
 * error label, a class name and the time to the minute. It authenticates with the fixed app key
 * pair and OAuth2 token defined below. File and Dropbox failures are logged and swallowed; the
 * stream is always closed in finally.
 */
package calvitor.memo.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AppKeyPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class ReportUtil {
	// TODO: place your app key and secret from DropBox here
	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final String APP_SECRET = "YOUR_APP_SECRET";

	// TODO: place your access token here
	private static final String TOKEN = "YOUR_ACCESS_TOKEN";

	private static final String TAG = ReportUtil.class.getSimpleName();

	public static void uploadFile(Context context, String error, String simpleClassName, String path) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Read before any file work, so it is part of every upload name.
		String deviceId = tm.getDeviceId();

		AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
		AndroidAuthSession session = new AndroidAuthSession(appKeys);

		// Create the Dropbox API, passing the session
		DropboxAPI<AndroidAuthSession> mDBApi = new DropboxAPI<AndroidAuthSession>(
				session);
		mDBApi.getSession().setOAuth2AccessToken(TOKEN);

		FileInputStream inputStream = null;
		try {
			File file = new File(path);
			inputStream = new FileInputStream(file);

			long time = System.currentTimeMillis();
			// The timestamp has minute resolution in the default time zone, so two reports with
			// the same device, error and class in one minute get the same name.
			String timeString = new SimpleDateFormat("yyyy_MM_dd_HH_mm").format(new Date(time));
			String resultFileName = String.format("%s_%s_%s_%s", deviceId, error, simpleClassName, timeString);
			// The file's length is passed as the upload size; no parent revision is given.
			DropboxAPI.Entry response = mDBApi.putFile(String.format("/%s", resultFileName), inputStream,
					file.length(), null, null);
			LLog.e(TAG, "The uploaded file's rev is: " + response.rev);

		} catch (FileNotFoundException e) {
			LLog.e(TAG, "FileNotFoundException - " + e);
		} catch (DropboxException e) {
			LLog.e(TAG, "DropboxException - " + e);
		} finally {
			// Runs whether the upload succeeded or failed; if the file never opened, inputStream
			// is still null and nothing is closed.
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				LLog.e(TAG, "IOException - " + e);
			}
		}
	}
}
