/*
 * Keeps the app-wide flags and counters in the default SharedPreferences behind a static single
 * instance. init must run before i(); until then i() logs an error and returns null. Each put
 * commits synchronously.
 */
package calvitor.memo.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import calvitor.memo.util.LLog;

public class Settings {
	private static final String TAG = Settings.class.getSimpleName();
	public static final String WAS_AD_SHOWN = "was_ad_shown";
	public static final boolean DEF_WAS_AD_SHOWN = false;
	public static final String ACTIVITIES_LIVE_COUNT = "is_app_opened";
	public static final int DEF_ACTIVITIES_LIVE_COUNT = 0;
	public static final String CLICKS_COUNT_ON_NEW_OR_EDIT = "clicks_count_on_new_or_edit";
	public static final int DEF_CLICKS_COUNT_ON_NEW_OR_EDIT = 0;
	public static Settings instance;
	private SharedPreferences preferences;

	/**
	 * Binds to the default preferences of the given context; also sets instance itself, which init
	 * then assigns again.
	 */
	private Settings(Context context) {
		instance = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Only the first call creates the instance; later calls ignore their context.
	 */
	public static void init(Context context) {
		if (instance == null)
			instance = new Settings(context);
	}

	public static Settings i() {
		if (instance != null) {
			return instance;
		} else {
			LLog.e(TAG, "Instance was not created");
			return null;
		}
	}

	public boolean wasAdShown() {
		return preferences.getBoolean(WAS_AD_SHOWN, DEF_WAS_AD_SHOWN);
	}

	public void putWasAdShown(boolean wasLaunched) {
		// commit blocks until written; its success flag is ignored, as in the other put methods.
		preferences.edit().putBoolean(WAS_AD_SHOWN, wasLaunched).commit();
	}

	public int getClicksCount() {
		return preferences.getInt(CLICKS_COUNT_ON_NEW_OR_EDIT,
				DEF_CLICKS_COUNT_ON_NEW_OR_EDIT);
	}

	public void putClicksCount(int clicksCount) {
		preferences.edit().putInt(CLICKS_COUNT_ON_NEW_OR_EDIT, clicksCount)
				.commit();
	}

	/**
	 * Generic accessors for keys not covered by the named methods.
	 */
	public boolean getBoolean(String prefName, boolean defaultValue) {
		return preferences.getBoolean(prefName, defaultValue);
	}

	public void putBoolean(String prefName, boolean value) {
		preferences.edit().putBoolean(prefName, value).commit();
	}

	public int getInt(String prefName, int defaultValue) {
		return preferences.getInt(prefName, defaultValue);
	}

	public void putInt(String prefName, int value) {
		preferences.edit().putInt(prefName, value).commit();
	}
}
