/*
 * Checks the ad, analytics and storage helpers by reading what they leave behind: interstitials
 * and analytics hits are counted as log entries under their tags, Settings.i() holds the
 * live-activity, click and shown-ad counters, and CAvoidError is called directly against the
 * temporary external storage and the shadow package manager.
 */
package calvitor.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import calvitor.memo.activity.NewTitleActivity;
import calvitor.memo.activity.SettingsActivity;
import calvitor.memo.activity.TitleActivity;
import calvitor.memo.model.Settings;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ServiceJobsTest extends PhoneTestBase {

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Each log entry under the InterstitialAd tag stands for one interstitial shown.
	 */
	private static int shown() {
		return logs("InterstitialAd").size();
	}

	@Test
	public void bannerAfterLoadAndInterstitialOnSecondClickUntilTheAppIsLeft() {
		helpSeen();
		ActivityController<TitleActivity> title = startApp();
		assertEquals(View.VISIBLE, title.get().findViewById(R.id.ad_view).getVisibility());
		// Once the title screen is running, one activity is counted as live.
		assertEquals(1, Settings.i().getInt(Settings.ACTIVITIES_LIVE_COUNT, 0));

		title.get().findViewById(R.id.add_new_memo_button).performClick();
		ActivityController<NewTitleActivity> child = follow(title, NewTitleActivity.class);
		child.get().onBackPressed();
		back(child, title);
		// No interstitial on the first click (the trip to NewTitleActivity and back), one on the
		// second, and none for further clicks while the app stays in front.
		assertEquals(0, shown());
		title.get().findViewById(R.id.add_new_memo_button).performClick();
		assertEquals(1, shown());
		title.get().findViewById(R.id.add_new_memo_button).performClick();
		title.get().findViewById(R.id.add_new_memo_button).performClick();
		assertEquals(1, shown());

		// Leaving the app resets the click count and the shown flag, so after returning, two more
		// clicks show a second interstitial.
		title.pause().stop();
		assertEquals(0, Settings.i().getClicksCount());
		assertFalse(Settings.i().wasAdShown());
		title.restart().resume();
		title.get().findViewById(R.id.add_new_memo_button).performClick();
		title.get().findViewById(R.id.add_new_memo_button).performClick();
		assertEquals(2, shown());
	}

	@Test
	public void everyScreenReportsItsNameWithoutActivity() {
		helpSeen();
		ActivityController<TitleActivity> title = startApp();
		title.get().findViewById(R.id.settings_button).performClick();
		follow(title, SettingsActivity.class);

		// Screen-view hits arrive in the order the screens opened; &cd carries the screen name and
		// &t the hit type.
		List<String> hits = logs("Analytics");
		assertTrue(hits.toString(), hits.get(0).contains("&cd=Title"));
		assertTrue(hits.toString(), hits.get(1).contains("&cd=Settings"));
		assertTrue(hits.get(0).contains("&t=screenview"));
	}

	@Test
	public void publicCallsMoveOldMemosFindPackagesAndLinks() throws Exception {
		// Files in the old Memo/items and Memo/memos folders are moved into CTitleData's folders
		// with their contents (the 3 bytes of "old") intact, and the old Memo folder is removed.
		File oldItems = new File(SD, "Memo/items");
		File oldMemos = new File(SD, "Memo/memos");
		oldItems.mkdirs();
		oldMemos.mkdirs();
		new FileOutputStream(new File(oldItems, "4.title")).close();
		FileOutputStream memo = new FileOutputStream(new File(oldMemos, "9.memo"));
		memo.write("old".getBytes("utf-8"));
		memo.close();
		CAvoidError.copyOldMemo();
		assertTrue(new File(CTitleData.sPathTitle, "4.title").exists());
		assertEquals(3, new File(CTitleData.sPathMemo, "9.memo").length());
		assertFalse(new File(SD, "Memo").exists());

		PackageInfo other = new PackageInfo();
		other.packageName = "org.example.mail";
		shadowOf(app.getPackageManager()).installPackage(other);
		CAvoidError avoid = new CAvoidError();
		avoid.loadAppList(app);
		// isInstall answers from the list loaded by loadAppList, which now includes the package
		// installed above.
		assertTrue(avoid.isInstall("org.example.mail"));
		assertFalse(avoid.isInstall("org.example.none"));

		assertTrue(CAvoidError.checkSDCard(app));
		// A read-only mount counts as unusable, so checkSDCard returns false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(CAvoidError.checkSDCard(app));

		CAutoLinkString links = new CAutoLinkString("ann@x.com www.x.com 555-1234");
		assertEquals("[ann@x.com]", links.getEmail().toString());
		assertEquals("[www.x.com]", links.getWebAddress().toString());
		// The dash in the phone number is dropped, leaving digits only.
		assertEquals("[5551234]", links.getPhoneNumber().toString());
	}
}
