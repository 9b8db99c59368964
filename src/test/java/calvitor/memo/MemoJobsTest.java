/*
 * Works the memo screen the way a user does: each case saves titles straight to storage, starts at
 * the title list, taps the stored title to open MemoActivity, and then uses its input box, colour
 * picker, item dialogs and links. Results are checked in the stored files, read back fresh through
 * CMemoData and COption, and in Robolectric's records of started intents, the clipboard and
 * toasts. The title controller is kept in a field so a case can return to the list and open the
 * title again.
 */
package calvitor.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import calvitor.memo.activity.MemoActivity;
import calvitor.memo.activity.TitleActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MemoJobsTest extends PhoneTestBase {

	/**
	 * Set by openTitle so back() has the list to return to and row 1 can be tapped again.
	 */
	private ActivityController<TitleActivity> title;

	/** Starts the app with one stored title and opens it. */
	private ActivityController<MemoActivity> openTitle() {
		// The help is marked seen before the start so that follow finds MemoActivity as the next
		// started screen; with one title saved, that title is row 1 of the list.
		helpSeen();
		title = startApp();
		shadowOf((ListView) title.get().findViewById(R.id.listTitle)).performItemClick(1);
		return follow(title, MemoActivity.class);
	}

	private static void type(ActivityController<MemoActivity> memo, String text) {
		((EditText) memo.get().findViewById(R.id.txtMemoInput)).setText(text);
	}

	/**
	 * Reads the row views the ListView has laid out, not its adapter, so it reports what is on
	 * screen; for a short list that is every memo.
	 */
	private static List<String> memoTexts(ActivityController<MemoActivity> memo) {
		ListView list = (ListView) memo.get().findViewById(R.id.listMemo);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.labMsg)).getText().toString());
		}
		return texts;
	}

	/**
	 * Loads the stored options first and overwrites only three fields, so values such as
	 * nextTitleNum, which saveTitle relies on, survive the save.
	 */
	private void options(int addDate, int autoColor, int memoBg) {
		COption cO = new COption();
		cO.loadOptionFromFile(app);
		cO.isAddDateToNewMemo = addDate;
		cO.autoChangeMemoColor = autoColor;
		cO.nowMemoBg = memoBg;
		cO.saveOptionToFile(app);
	}

	@Test
	public void memosAreAddedByButtonAndDoneAndKept() {
		saveTitle(app, "Shopping", 2, 1, 0);
		ActivityController<MemoActivity> memo = openTitle();
		Button add = (Button) memo.get().findViewById(R.id.btnMemoInput);
		// The add button follows the input text: disabled while it is empty, enabled once "milk"
		// is typed, and disabled again after the click empties the box.
		assertFalse(add.isEnabled());

		type(memo, "milk");
		assertTrue(add.isEnabled());
		add.performClick();
		assertFalse(add.isEnabled());
		type(memo, "bread");
		((EditText) memo.get().findViewById(R.id.txtMemoInput)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals(2, ((ListView) memo.get().findViewById(R.id.listMemo)).getAdapter().getCount());

		// Leaving and reopening the title reloads the memos from storage, so the final "[milk,
		// bread]" shows both were saved, in the order they were added.
		memo.get().onBackPressed();
		back(memo, title);
		shadowOf((ListView) title.get().findViewById(R.id.listTitle)).performItemClick(1);
		ActivityController<MemoActivity> reopened = follow(title, MemoActivity.class);
		assertEquals(2, ((ListView) reopened.get().findViewById(R.id.listMemo)).getAdapter().getCount());
		assertEquals("[milk, bread]", memoTexts(reopened).toString());
	}

	@Test
	public void dateLineAndRandomBackgroundFollowTheSettings() {
		int id = saveTitle(app, "Diary", 2, 1, 0);
		// Turns on the date line and the automatic colour change, with 9 as the current memo
		// background.
		options(1, 1, 9);
		ActivityController<MemoActivity> memo = openTitle();
		type(memo, "rain");
		memo.get().findViewById(R.id.btnMemoInput).performClick();

		CMemoData data = new CMemoData(app);
		data.getDataFromFile(id);
		// The stored memo is the typed text, a newline, three spaces and a time stamp in the form
		// yyyy.MM.dd - HH:mm.
		assertTrue(data.getMemo(0).matches("rain\n   \\d{4}\\.\\d\\d\\.\\d\\d - \\d\\d:\\d\\d"));
		// The memo keeps the background that was current when it was added (9), while the stored
		// current background has moved on to a value from 0 to 8.
		assertEquals(9, data.nowBg);
		COption cO = new COption();
		cO.loadOptionFromFile(app);
		assertNotEquals(9, cO.nowMemoBg);
		assertTrue(cO.nowMemoBg >= 0 && cO.nowMemoBg < 9);
	}

	@Test
	public void pickedColourIsKeptAndUsedByNewMemos() {
		int id = saveTitle(app, "Colours", 2, 1, 0);
		ActivityController<MemoActivity> memo = openTitle();
		memo.get().findViewById(R.id.ibtnMemoColor).performClick();
		// The picker lists nine colours; tapping index 3 stores 3 as nowMemoBg at once, before any
		// memo is written.
		ListView colours = dialogList();
		assertEquals(9, colours.getAdapter().getCount());
		shadowOf(colours).performItemClick(3);

		COption cO = new COption();
		cO.loadOptionFromFile(app);
		assertEquals(3, cO.nowMemoBg);
		type(memo, "pink note");
		memo.get().findViewById(R.id.btnMemoInput).performClick();
		CMemoData data = new CMemoData(app);
		data.getDataFromFile(id);
		// getMemo is called before nowBg is read, because nowBg is the background of the memo
		// getMemo last read, as RulesTest also relies on.
		data.getMemo(0);
		assertEquals(3, data.nowBg);
	}

	@Test
	public void editSmsCopyAndDelete() {
		int id = saveTitle(app, "Notes", 2, 1, 0);
		CMemoData seed = new CMemoData(app);
		// Memos are seeded straight into the files with position -1, which appends them ("first"
		// ends up at 0, "second" at 1), before the screen opens and loads them.
		seed.addMsgToFile(app, id, "first", -1, 0);
		seed.addMsgToFile(app, id, "second", -1, 0);
		ActivityController<MemoActivity> memo = openTitle();
		ListView list = (ListView) memo.get().findViewById(R.id.listMemo);

		shadowOf(list).performItemClick(0);
		shadowOf(dialogList()).clickFirstItemContainingText("Edit");
		View edit = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		EditText text = (EditText) edit.findViewById(R.id.txtChnMemo);
		// Confirming an empty text leaves the stored memo as it was; the same dialog view is then
		// reused for a real edit.
		text.setText("");
		edit.findViewById(R.id.btnChnMemoOk).performClick();
		CMemoData data = new CMemoData(app);
		data.getDataFromFile(id);
		assertEquals("first", data.getMemo(0));
		text.setText("first, edited");
		edit.findViewById(R.id.btnChnMemoOk).performClick();
		data.getDataFromFile(id);
		assertEquals("first, edited", data.getMemo(0));

		// Counting the shown dialogs first proves that the long press opened exactly one new
		// dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		longPress(list, 1);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		// The SMS row starts an ACTION_SENDTO intent that carries the memo text in the sms_body
		// extra.
		shadowOf(dialogList()).clickFirstItemContainingText("SMS");
		Intent sms = shadowOf(memo.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("second", sms.getStringExtra("sms_body"));

		shadowOf(list).performItemClick(1);
		shadowOf(dialogList()).clickFirstItemContainingText("Copy");
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("second", clip.getText().toString());
		assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());

		shadowOf(list).performItemClick(0);
		shadowOf(dialogList()).clickFirstItemContainingText("Delete");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting asks for confirmation first; only the positive button removes memo 0, after
		// which the file holds just "second" and the on-screen adapter shrinks to one row.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		data.getDataFromFile(id);
		assertEquals(1, data.getMemoSize());
		assertEquals("second", data.getMemo(0));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void linksOpenMailBrowserAndDialerOnlyWhereAnAppTakesThem() {
		int id = saveTitle(app, "Links", 2, 1, 0);
		// One memo holding a mail address, two web addresses and a phone number, each of which
		// becomes a row of its own in the item dialog.
		new CMemoData(app).addMsgToFile(app, id, "mail kim@mail.com see www.site.org or https://safe.org call 010-1234-5678", -1, 0);
		ActivityController<MemoActivity> memo = openTitle();
		ListView list = (ListView) memo.get().findViewById(R.id.listMemo);

		shadowOf(list).performItemClick(0);
		// Eight rows: the link rows together with the usual item actions.
		assertEquals(8, dialogList().getAdapter().getCount());
		shadowOf(dialogList()).clickFirstItemContainingText("Mail to kim@mail.com");
		// While no installed app takes a mailto intent, tapping the mail row starts nothing.
		assertNull(shadowOf(memo.get()).getNextStartedActivity());

		String[][] links = {
				{Intent.ACTION_SENDTO, "mailto:kim@mail.com", "Mail to "},
				{Intent.ACTION_VIEW, "http://www.site.org", "Explorer to "},
				{Intent.ACTION_VIEW, "https://safe.org", "Explorer to https"},
				{Intent.ACTION_DIAL, "tel:01012345678", "Call "}};
		for (String[] link : links) {
			ResolveInfo app = new ResolveInfo();
			app.activityInfo = new ActivityInfo();
			app.activityInfo.packageName = "some.app";
			app.activityInfo.name = "some.app.Main";
			// Registering a handler for exactly this intent makes the package manager report an
			// app for it, so the app goes on to start the intent. The local variable shadows the
			// field, hence this.app.
			shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(new Intent(link[0], Uri.parse(link[1])), app);
			shadowOf(list).performItemClick(0);
			shadowOf(dialogList()).clickFirstItemContainingText(link[2]);
			Intent opened = shadowOf(memo.get()).getNextStartedActivity();
			assertEquals(link[0], opened.getAction());
			assertEquals(link[1], opened.getDataString());
		}
	}

	@Test
	public void titleFileShorterThanItsHeaderIsUploaded() throws Exception {
		int id = saveTitle(app, "Broken", 2, 1, 0);
		// The device id is set so it can be checked as the start of the uploaded file's name.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device7");
		helpSeen();
		title = startApp();
		// The file is cut to five bytes after the app has started, so the list already shows the
		// title but opening it meets a file shorter than its 1100-byte header.
		File file = new File(CTitleData.sPathTitle, id + ".title");
		FileOutputStream cut = new FileOutputStream(file);
		cut.write(new byte[] {1, 2, 3, 4, 5});
		cut.close();

		shadowOf((ListView) title.get().findViewById(R.id.listTitle)).performItemClick(1);
		follow(title, MemoActivity.class);

		// PhoneTestBase points the upload folder at SD/dropbox; exactly one file lands there,
		// named by device id, error tag, class and time stamp, and it holds the five bytes of the
		// broken file.
		File[] uploaded = new File(SD, "dropbox").listFiles();
		assertEquals(1, uploaded.length);
		assertTrue(uploaded[0].getName(), uploaded[0].getName().matches(
				"device7_MemoNLessThanZero_CMemoData_\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d"));
		FileInputStream in = new FileInputStream(uploaded[0]);
		assertEquals(5, in.available());
		in.close();
	}
}
