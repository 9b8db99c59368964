/*
 * Drives the memo app's title screen through Robolectric and checks that stored titles and
 * categories appear as list rows and gallery entries. It also checks that the add, edit, delete,
 * change-category, priority, sort and layout actions write the expected title files, category
 * files and options. Each test builds stored state through PhoneTestBase helpers, starts the
 * screen, acts on views by id or on the list of the latest dialog, and then reads the files back.
 * Most tests call helpSeen before startApp; the one test that skips it shows the help screen
 * opening on the first start.
 */
package calvitor.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import calvitor.memo.activity.HelpActivity;
import calvitor.memo.activity.NewTitleActivity;
import calvitor.memo.activity.TitleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class TitleJobsTest extends PhoneTestBase {

	/**
	 * Row 0 of this list is the "Add new title" entry, so stored titles sit from position 1 on,
	 * which is why the tests below long-press and read child 1.
	 */
	private static ListView titleList(ActivityController<TitleActivity> title) {
		return (ListView) title.get().findViewById(R.id.listTitle);
	}

	/**
	 * Position 0 of this gallery is the "All" entry, so categories the user adds start at position
	 * 1.
	 */
	private static PCat cats(ActivityController<TitleActivity> title) {
		return (PCat) ((Gallery) title.get().findViewById(R.id.galCat)).getAdapter();
	}

	/**
	 * Idles the main looper after the click so that toasts, dialogs and list refreshes posted by
	 * the click can be seen by the asserts that follow.
	 */
	private static void click(ActivityController<?> a, int id) {
		a.get().findViewById(id).performClick();
		idle();
	}

	@Test
	public void startShowsAddRowStoredTitlesAndAllCategory() {
		helpSeen();
		// The numbers after the name are the icon and background colour positions and then a
		// category id, as the edit test reads 7 and 3 back from the icon and colour galleries and
		// the category test passes a category id last.
		saveTitle(app, "Groceries", 3, 1, 0);
		ActivityController<TitleActivity> title = startApp();

		assertEquals(Arrays.asList("Add new title", "Groceries"), rows(titleList(title)));
		assertEquals("All", cats(title).getName(0));
		assertFalse(title.get().isFinishing());
	}

	@Test
	public void withoutExternalStorageTheNoticeShowsAndTheScreenCloses() {
		// Storage must be set as removed before create, because the toast and the finishing state
		// are checked straight after create and start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).create().start();

		assertEquals(app.getString(R.string.msg_not_found_sdcard), ShadowToast.getTextOfLatestToast());
		assertTrue(title.get().isFinishing());
	}

	@Test
	public void helpOpensOnFirstStartOnlyAndWalksNinePages() {
		// Without helpSeen the first start opens HelpActivity, which stores true under "help" in
		// the "help" preferences.
		ActivityController<TitleActivity> title = startApp();
		ActivityController<HelpActivity> help = follow(title, HelpActivity.class);
		assertTrue(app.getSharedPreferences("help", 0).getBoolean("help", false));

		ViewPager pager = (ViewPager) help.get().findViewById(R.id.pagerHelp);
		assertEquals(9, pager.getAdapter().getCount());
		assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.btnHelp1Back).getVisibility());
		// Each Next tap moves one page, so after eight taps the pager stands on page 8, the last
		// of the nine.
		for (int page = 1; page < 9; page++) {
			pager.getChildAt(0).findViewById(R.id.btnHelp1Next).performClick();
			idle();
			assertEquals(page, pager.getCurrentItem());
		}
		// One Back tap from page 8 returns to page 7.
		pager.getChildAt(0).findViewById(R.id.btnHelp1Back).performClick();
		assertEquals(7, pager.getCurrentItem());
		pager.setCurrentItem(8, false);
		idle();
		Button finish = null;
		// The pager keeps more than one page as a child, so the last page's button, whose text
		// reads Finish, is looked for among all children rather than taken from child 0.
		for (int i = 0; i < pager.getChildCount(); i++) {
			Button next = (Button) pager.getChildAt(i).findViewById(R.id.btnHelp1Next);
			if ("Finish".equals(next.getText().toString())) {
				finish = next;
			}
		}
		finish.performClick();
		assertTrue(help.get().isFinishing());

		back(help, title);
		ActivityController<TitleActivity> again = startApp();
		// With the help flag now stored, a fresh start opens no other activity.
		assertNull(shadowOf(again.get()).getNextStartedActivity());
	}

	@Test
	public void newTitleIsWrittenAndListed() {
		helpSeen();
		ActivityController<TitleActivity> title = startApp();
		// Tapping row 0, the add row, opens the new-title screen.
		shadowOf(titleList(title)).performItemClick(0);
		ActivityController<NewTitleActivity> newTitle = follow(title, NewTitleActivity.class);

		((EditText) newTitle.get().findViewById(R.id.txtNewTitleName)).setText("Trip");
		((Gallery) newTitle.get().findViewById(R.id.galNewTitleIcon)).setSelection(5);
		((Gallery) newTitle.get().findViewById(R.id.galNewTitleBackcolor)).setSelection(2);
		// Idling lets the preview label show the typed name before it is checked.
		idle();
		assertEquals("Trip", ((android.widget.TextView) newTitle.get().findViewById(R.id.labNewTitlePreview)).getText().toString());
		click(newTitle, R.id.btnNewTitleConfirm);
		assertTrue(newTitle.get().isFinishing());
		back(newTitle, title);

		assertEquals(Arrays.asList("Add new title", "Trip"), rows(titleList(title)));
		// The first title saved gets id 0, so it is read back as 0 and written as 0.title under
		// sPathTitle.
		DTitles trip = readTitle(0);
		assertEquals(5, trip.icon);
		assertEquals(CColorData.getColor(2), trip.backColor);
		assertTrue(new File(CTitleData.sPathTitle, "0.title").exists());
	}

	@Test
	public void emptyNameGivesDefaultAndLongNameIsCut() {
		helpSeen();
		ActivityController<TitleActivity> title = startApp();
		StringBuilder longName = new StringBuilder();
		// Builds 250 letters cycling a to z, which is longer than the 200 characters that are
		// kept.
		for (int i = 0; i < 250; i++) {
			longName.append((char) ('a' + i % 26));
		}
		// The empty name is confirmed first and the long one second, so they are read back as ids
		// 0 and 1.
		for (String typed : new String[] {"", longName.toString()}) {
			click(title, R.id.add_new_memo_button);
			ActivityController<NewTitleActivity> newTitle = follow(title, NewTitleActivity.class);
			((EditText) newTitle.get().findViewById(R.id.txtNewTitleName)).setText(typed);
			click(newTitle, R.id.btnNewTitleConfirm);
			back(newTitle, title);
		}
		assertEquals("New title", readTitle(0).getName());
		assertEquals(longName.substring(0, 200), readTitle(1).getName());
	}

	@Test
	public void editLoadsTheTitleAndSavesUnderTheSameId() {
		helpSeen();
		int id = saveTitle(app, "Work", 7, 3, 0);
		DTitles stored = readTitle(id);
		// The priority and a memo line are written straight to the files, so the asserts after the
		// edit show that the rename keeps both.
		stored.setPriority(4);
		CTitleData.addTitleToFile(app, stored, id);
		new CMemoData(app).addMsgToFile(app, id, "call Bob", -1, 0);
		ActivityController<TitleActivity> title = startApp();

		longPress(titleList(title), 1);
		// A long press opens a choice dialog, not an activity; in these tests item 0 edits, item 1
		// changes the category and item 2 deletes.
		assertNull(shadowOf(title.get()).getNextStartedActivity());
		shadowOf(dialogList()).performItemClick(0);
		ActivityController<NewTitleActivity> edit = follow(title, NewTitleActivity.class);
		EditText name = (EditText) edit.get().findViewById(R.id.txtNewTitleName);
		assertEquals("Work", name.getText().toString());
		assertEquals(7, ((Gallery) edit.get().findViewById(R.id.galNewTitleIcon)).getSelectedItemPosition());
		assertEquals(3, ((Gallery) edit.get().findViewById(R.id.galNewTitleBackcolor)).getSelectedItemPosition());
		name.setText("Office");
		click(edit, R.id.btnNewTitleConfirm);
		back(edit, title);

		assertEquals(Arrays.asList("Add new title", "Office"), rows(titleList(title)));
		CMemoData memo = new CMemoData(app);
		memo.getDataFromFile(id);
		assertEquals("Office", memo.getName());
		assertEquals(4, memo.getPriority());
		// The title is saved under the same id, so the memo file for that id now carries the new
		// name with the old priority and memo line.
		assertEquals("call Bob", memo.getMemo(0));
	}

	@Test
	public void deleteRemovesFileAndRow() {
		helpSeen();
		saveTitle(app, "Old", 1, 1, 0);
		ActivityController<TitleActivity> title = startApp();

		longPress(titleList(title), 1);
		shadowOf(dialogList()).performItemClick(2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Delete takes effect only after the positive button of the confirm dialog is pressed.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertFalse(new File(CTitleData.sPathTitle, "0.title").exists());
		assertEquals(Arrays.asList("Add new title"), rows(titleList(title)));
	}

	@Test
	public void changeCategoryMovesTheTitleOrSaysThereIsNone() {
		helpSeen();
		int id = saveTitle(app, "Plan", 1, 1, 0);
		ActivityController<TitleActivity> title = startApp();
		longPress(titleList(title), 1);
		shadowOf(dialogList()).performItemClick(1);
		// With no category stored, the change-category item shows only a toast and no choice list.
		assertEquals("There is no category yet", ShadowToast.getTextOfLatestToast());

		new CCat().save(app, "Home", 0);
		// The category is saved behind the screen's back, so pausing and resuming is needed for it
		// to show up.
		title.pause().resume();
		idle();
		longPress(titleList(title), 1);
		shadowOf(dialogList()).performItemClick(1);
		ListView choices = dialogList();
		assertEquals(2, choices.getAdapter().getCount());
		shadowOf(choices).performItemClick(1);
		// Picking choice 1 stores the id of gallery position 1, the Home category, as the title's
		// catId.
		assertEquals(cats(title).getId(1), readTitle(id).catId);
	}

	@Test
	public void priorityMarkIsTappedAndSaved() {
		helpSeen();
		int id = saveTitle(app, "Taxes", 1, 1, 0);
		ActivityController<TitleActivity> title = startApp();
		ListView list = titleList(title);
		// Child 1 is the stored title's row, and its priority mark starts out visible.
		View mark = list.getChildAt(1).findViewById(R.id.imgPTitlePriority);
		assertEquals(View.VISIBLE, mark.getVisibility());

		mark.performClick();
		// Item 3 of the priority dialog stores priority 3 in the title file.
		shadowOf(dialogList()).performItemClick(3);
		idle();
		assertEquals(3, readTitle(id).getPriority());
		assertEquals(View.VISIBLE, titleList(title).getChildAt(1).findViewById(R.id.imgPTitlePriority).getVisibility());
	}

	@Test
	public void sortCyclesWithToastAndIsKept() {
		helpSeen();
		saveTitle(app, "b", 1, 1, 0);
		saveTitle(app, "a", 1, 1, 0);
		ActivityController<TitleActivity> title = startApp();

		click(title, R.id.sorting_button);
		assertEquals("Sorted by title", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Add new title", "a", "b"), rows(titleList(title)));
		click(title, R.id.sorting_button);
		assertEquals("Sorted by priority", ShadowToast.getTextOfLatestToast());
		click(title, R.id.sorting_button);
		assertEquals("Sorted by date", ShadowToast.getTextOfLatestToast());
		// The fourth click completes the cycle of title, priority and date; after a restart the
		// rows are again in a, b order, so the chosen sort is stored and read back on start.
		click(title, R.id.sorting_button);
		title.pause().stop().destroy();

		ActivityController<TitleActivity> restarted = startApp();
		assertEquals(Arrays.asList("Add new title", "a", "b"), rows(titleList(restarted)));
	}

	@Test
	public void layoutCyclesThroughSevenAndIsKept() {
		helpSeen();
		saveTitle(app, "x", 1, 1, 0);
		ActivityController<TitleActivity> title = startApp();
		View row = titleList(title).getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.labPDate).getVisibility());

		click(title, R.id.change_layout_button);
		row = titleList(title).getChildAt(1);
		// The first layout change hides both the picture and the date, which the default layout
		// showed.
		assertEquals(View.GONE, row.findViewById(R.id.imgPTitle).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.labPDate).getVisibility());
		for (int i = 0; i < 6; i++) {
			click(title, R.id.change_layout_button);
		}
		// That makes eight clicks in a cycle of seven layouts, so 8 mod 7 = 1 ends on the same
		// layout as the first click, LAYOUT_TYPE_HIDE_PIC, and this is kept after a restart.
		click(title, R.id.change_layout_button);
		title.pause().stop().destroy();
		COption cO = new COption();
		cO.loadOptionFromFile(app);
		assertEquals(PListTitle.LAYOUT_TYPE_HIDE_PIC, cO.layoutType);
		row = titleList(startApp()).getChildAt(1);
		assertEquals(View.GONE, row.findViewById(R.id.imgPTitle).getVisibility());
	}

	@Test
	public void categoriesAreAddedPickedAndDeleted() {
		helpSeen();
		saveTitle(app, "Loose", 1, 1, 0);
		ActivityController<TitleActivity> title = startApp();
		// A normal name, an empty one and 26 letters are typed; they are expected back as "Work",
		// "New category" and the first 20 letters.
		String[] typed = {"Work", "", "abcdefghijklmnopqrstuvwxyz"};
		for (String name : typed) {
			click(title, R.id.add_category_button);
			View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
			((EditText) dialog.findViewById(R.id.txtAlert)).setText(name);
			dialog.findViewById(R.id.btnAlertOk).performClick();
			idle();
		}
		PCat pCat = cats(title);
		// Four entries: "All" plus the three added.
		assertEquals(4, pCat.getCount());
		assertEquals("Work", pCat.getName(1));
		assertEquals("New category", pCat.getName(2));
		assertEquals("abcdefghijklmnopqrst", pCat.getName(3));
		assertTrue(new File(CTitleData.sPathCat, pCat.getId(1) + ".cat").exists());

		int workId = pCat.getId(1);
		// A title is filed under Work while the screen runs; selecting gallery position 1 then
		// lists only it and stores Work's id as nowCatNum.
		saveTitle(app, "Report", 1, 1, workId);
		Gallery gallery = (Gallery) title.get().findViewById(R.id.galCat);
		gallery.setSelection(1);
		idle();
		assertEquals(Arrays.asList("Add new title", "Report"), rows(titleList(title)));
		COption cO = new COption();
		cO.loadOptionFromFile(app);
		assertEquals(workId, cO.nowCatNum);

		// The long-click listener is called directly for position 1; confirming deletes that
		// category's file and leaves 3 gallery entries.
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 1, 1);
		View confirm = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		confirm.findViewById(R.id.btnAlertOk).performClick();
		idle();
		assertFalse(new File(CTitleData.sPathCat, workId + ".cat").exists());
		assertEquals(3, cats(title).getCount());
	}

	@Test
	public void rotationReinitsAndReloads() {
		helpSeen();
		saveTitle(app, "Kept", 1, 1, 0);
		ActivityController<TitleActivity> title = startApp();
		TitleActivity before = title.get();
		ListView oldList = titleList(title);

		Configuration landscape = new Configuration(app.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		title.configurationChange(landscape);
		idle();

		// The same activity instance survives the rotation, but its list view is a new one, and
		// the stored title is loaded into it again.
		assertTrue(before == title.get());
		assertFalse(oldList == titleList(title));
		assertEquals(Arrays.asList("Add new title", "Kept"), rows(titleList(title)));
	}
}
