/*
 * Opens SettingsActivity from the title screen and works its preferences as a user would: values
 * set on the preference objects are found in COption after the screen is left, the password dialog
 * checks the previous and the repeated entry, export writes numbered text files to external
 * storage, About opens InformationActivity, and the lock screen appears only after the app has
 * been left and resumed. The title controller is kept in a field so back() can return to it.
 */
package calvitor.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import calvitor.memo.activity.InformationActivity;
import calvitor.memo.activity.SecurityActivity;
import calvitor.memo.activity.SettingsActivity;
import calvitor.memo.activity.TitleActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SettingsJobsTest extends PhoneTestBase {

	private ActivityController<TitleActivity> title;

	private ActivityController<SettingsActivity> openSettings() {
		helpSeen();
		title = startApp();
		title.get().findViewById(R.id.settings_button).performClick();
		return follow(title, SettingsActivity.class);
	}

	/**
	 * Calls the activity's own click handler with the preference found by key, then idles so any
	 * dialog or started screen is in place.
	 */
	private static void press(ActivityController<SettingsActivity> settings, String key) {
		settings.get().onPreferenceClick(settings.get().findPreference(key));
		idle();
	}

	private static View passwordDialog(ActivityController<SettingsActivity> settings) {
		press(settings, "settings_security_change_password");
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	/**
	 * The same dialog view is filled and confirmed again on each attempt, so the toast after each
	 * call belongs to that attempt.
	 */
	private static void enter(View dialog, String previous, String next, String again) {
		((EditText) dialog.findViewById(R.id.txtChnPasswordPrevious)).setText(previous);
		((EditText) dialog.findViewById(R.id.txtChnPasswordNew)).setText(next);
		((EditText) dialog.findViewById(R.id.txtChnPasswordOnemore)).setText(again);
		dialog.findViewById(R.id.btnSecurityConfirm).performClick();
	}

	@Test
	public void settingsAreSavedOnLeavingAndUsedByTheLists() {
		// One title is saved so that row 1 of the list exists and shows the list font.
		saveTitle(app, "Styled", 1, 1, 0);
		ActivityController<SettingsActivity> settings = openSettings();
		((ListPreference) settings.get().findPreference("settings_listmemo_font")).setValue("3");
		((ListPreference) settings.get().findPreference("settings_listmemo_fontsize")).setValue("0");
		((ListPreference) settings.get().findPreference("settings_memo_font")).setValue("2");
		((ListPreference) settings.get().findPreference("settings_memo_fontsize")).setValue("4");
		((CheckBoxPreference) settings.get().findPreference("settings_memo_adddate")).setChecked(true);
		((CheckBoxPreference) settings.get().findPreference("settings_memo_autoback")).setChecked(true);
		((CheckBoxPreference) settings.get().findPreference("settings_security_show_securityscreen")).setChecked(true);
		settings.get().onBackPressed();
		back(settings, title);

		COption cO = new COption();
		cO.loadOptionFromFile(app);
		assertEquals(3, cO.listFont);
		assertEquals(0, cO.listSize);
		assertEquals(2, cO.memoFont);
		assertEquals(4, cO.memoSize);
		assertEquals(1, cO.isAddDateToNewMemo);
		assertEquals(1, cO.autoChangeMemoColor);
		assertEquals(1, cO.isShowSecurityScreen);
		// List font 3 gives Typeface.SERIF, and list size 0 gives the size CFontData computes for
		// size 0 at this screen's resolution.
		TextView name = (TextView) ((ListView) title.get().findViewById(R.id.listTitle)).getChildAt(1).findViewById(R.id.labPTitle);
		assertEquals(Typeface.SERIF, name.getTypeface());
		CMultiResolution cMR = new CMultiResolution();
		cMR.calculateScreenSize(app);
		assertEquals(CFontData.getFoneSize(cMR, 0), name.getTextSize(), 0.01);
	}

	@Test
	public void passwordIsSetAndChangedWithItsMessages() {
		ActivityController<SettingsActivity> settings = openSettings();
		View dialog = passwordDialog(settings);
		// With no password set, the previous-password field is hidden; a mismatched repeat is
		// refused with a toast.
		assertEquals(View.GONE, dialog.findViewById(R.id.txtChnPasswordPrevious).getVisibility());
		enter(dialog, "", "1234", "12345");
		assertEquals("The new passwords do not match", ShadowToast.getTextOfLatestToast());
		enter(dialog, "", "1234", "1234");
		assertEquals("The password is changed", ShadowToast.getTextOfLatestToast());
		assertTrue(new CSecurity(app).comparePassword("1234"));

		dialog = passwordDialog(settings);
		// Once a password exists, the previous field is shown, and a wrong previous password is
		// refused.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtChnPasswordPrevious).getVisibility());
		enter(dialog, "0000", "9", "9");
		assertEquals("The previous password is incorrect", ShadowToast.getTextOfLatestToast());
		enter(dialog, "1234", "9", "9");
		assertTrue(new CSecurity(app).comparePassword("9"));
	}

	@Test
	public void exportWritesEveryTitleWithOnlyItsOwnMemos() throws Exception {
		int a = saveTitle(app, "A", 1, 1, 0);
		int b = saveTitle(app, "B", 1, 1, 0);
		CMemoData memos = new CMemoData(app);
		// Title A gets two memos and B none.
		memos.addMsgToFile(app, a, "one", -1, 0);
		memos.addMsgToFile(app, a, "two", -1, 0);
		ActivityController<SettingsActivity> settings = openSettings();
		press(settings, "settings_export_txt");

		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// The first export is memo0.txt and the next is memo1.txt, and the dialog title gives the
		// path after three spaces.
		File first = new File(SD, "memo0.txt");
		assertEquals("Exported to   " + first.getPath(), shadowOf(done).getTitle().toString());
		String text = new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8);
		// Each title is a line ending in ". name", followed by its memos as " - text" lines and a
		// blank line, all with CRLF line ends.
		assertTrue(text, text.contains(". A\r\n - one\r\n - two\r\n\r\n"));
		assertTrue(text, text.contains(". B\r\n\r\n"));

		// The same two titles with the memos the other way round, so one of the two exports reads
		// the title without memos right after the one with memos, whatever the folder's order.
		memos.getDataFromFile(a);
		// Index 1 is deleted before index 0, so the higher index still exists when it is removed.
		memos.deleteMemo(a, 1);
		memos.deleteMemo(a, 0);
		// memos is loaded with B before a memo is added to it, as was done for A above.
		memos.getDataFromFile(b);
		memos.addMsgToFile(app, b, "three", -1, 0);
		press(settings, "settings_export_txt");
		text = new String(Files.readAllBytes(new File(SD, "memo1.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains(". A\r\n\r\n"));
		assertTrue(text, text.contains(". B\r\n - three\r\n\r\n"));
	}

	@Test
	public void aboutShowsNameAndVersionAndGoesBack() {
		ActivityController<SettingsActivity> settings = openSettings();
		press(settings, "settings_about_about");
		ActivityController<InformationActivity> about = follow(settings, InformationActivity.class);

		assertEquals("Cute Memo v1.0", ((TextView) about.get().findViewById(R.id.information_title)).getText().toString());
		// The back button finishes InformationActivity.
		about.get().findViewById(R.id.btnInfoBack).performClick();
		assertTrue(about.get().isFinishing());
	}

	@Test
	public void lockScreenOnReturnFromOutside() {
		COption cO = new COption();
		cO.isShowSecurityScreen = 1;
		cO.saveOptionToFile(app);
		// The lock is switched on and password 4321 is stored before the first start, which shows
		// no lock screen.
		new CSecurity(app).setPassword(app, "4321");
		helpSeen();
		title = startApp();
		assertNull(shadowOf(title.get()).getNextStartedActivity());

		// Stopping and restarting the title screen is leaving the app and coming back, after which
		// SecurityActivity is the next screen.
		title.pause().stop();
		title.restart().resume();
		idle();
		ActivityController<SecurityActivity> lock = follow(title, SecurityActivity.class);
		// Back on the lock screen moves the task to the background instead of finishing, so the
		// lock stays in place.
		lock.get().onBackPressed();
		assertTrue(shadowOf(lock.get()).isTaskMovedToBack());
		assertFalse(lock.get().isFinishing());

		EditText password = (EditText) lock.get().findViewById(R.id.txtPassword);
		password.setText("1111");
		// A wrong password leaves the lock open; the right one finishes it and clears the lock
		// flag.
		lock.get().findViewById(R.id.btnEnterPassword).performClick();
		assertFalse(lock.get().isFinishing());
		password.setText("4321");
		lock.get().findViewById(R.id.btnEnterPassword).performClick();
		assertTrue(lock.get().isFinishing());
		assertFalse(COption.getIsSericuty(app));
	}
}
