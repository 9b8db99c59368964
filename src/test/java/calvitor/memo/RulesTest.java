/*
 * Pins down the byte layouts that CTitleData, CMemoData, CCat and COption write, reading the files
 * back raw and comparing ints at fixed offsets, and checks how older files are read, how the three
 * title sorts order rows, which text CAutoLinkString takes for links, and that moving between the
 * app's own screens does not trigger the lock. A title file is an 1100-byte header (name area from
 * offset 0, an 18-byte date at 1000, ints from 1018) followed by one 4-byte memo id for each memo.
 */
package calvitor.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import calvitor.memo.activity.SettingsActivity;
import calvitor.memo.activity.TitleActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RulesTest extends PhoneTestBase {

	/**
	 * ByteBuffer reads most significant byte first by default, which matches the order in which
	 * the files store their ints.
	 */
	private static int intAt(byte[] data, int offset) {
		return ByteBuffer.wrap(data, offset, 4).getInt();
	}

	private static byte[] bytes(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	/** A title file as an older version wrote it: the name in KSC5601 and encoding flag 0. */
	private static void writeOldTitle(int id, byte[] name) throws Exception {
		// All bytes but the name, date and id stay zero, including the byte after the name that
		// RulesTest's first case reads as the encoding flag.
		byte[] head = new byte[CTitleData.TITLE_HEAD_SIZE];
		System.arraycopy(name, 0, head, 0, name.length);
		System.arraycopy("2011.01.02 - 03:04".getBytes("KSC5601"), 0, head, 1000, 18);
		System.arraycopy(CTitleData.intToByteArray(id), 0, head, 1018, 4);
		FileOutputStream out = new FileOutputStream(new File(CTitleData.sPathTitle, id + ".title"));
		out.write(head);
		out.close();
	}

	@Test
	public void titleAndMemoFilesKeepTheirLayout() throws Exception {
		// Title "Ab" with icon 2, colour 5 and category 3. "Ab§" takes 4 bytes in UTF-8 because §
		// takes two, so byte 4 is the 0 that follows it; the icon is at 1022, the colour and font
		// colour at 1026 and 1030, the category at 1038, and 1 at 1042.
		int id = saveTitle(app, "Ab", 2, 5, 3);
		File file = new File(CTitleData.sPathTitle, id + ".title");
		byte[] head = bytes(file);
		assertEquals(1100, head.length);
		assertEquals("Ab§", new String(head, 0, 4, "utf-8"));
		assertEquals(0, head[4]);
		assertTrue(new String(head, 1000, 18, "utf-8").matches("\\d{4}\\.\\d\\d\\.\\d\\d - \\d\\d:\\d\\d"));
		assertEquals(id, intAt(head, 1018));
		assertEquals(2, intAt(head, 1022));
		assertEquals(CColorData.getColor(5), intAt(head, 1026));
		assertEquals(CColorData.getFontColor(5), intAt(head, 1030));
		assertEquals(3, intAt(head, 1038));
		assertEquals(1, intAt(head, 1042));

		CMemoData memos = new CMemoData(app);
		memos.getDataFromFile(id);
		// A title without memos reports -1 from getMemoSize, not 0.
		assertEquals(-1, memos.getMemoSize());
		memos.addMsgToFile(app, id, "x", -1, 7);
		memos.addMsgToFile(app, id, "y", -1, 1);
		byte[] withMemos = bytes(file);
		// Two memos append two 4-byte ids to the 1100-byte header: 1100 + 2 × 4 = 1108.
		assertEquals(1108, withMemos.length);
		int first = intAt(withMemos, 1100);
		int second = intAt(withMemos, 1104);
		byte[] memo = bytes(new File(CTitleData.sPathMemo, first + ".memo"));
		// Each memo file is 101 bytes, starting with the fixed int 20120211, with its background
		// (7) at offset 12 and 1 at offset 16.
		assertEquals(101, memo.length);
		assertEquals(20120211, intAt(memo, 0));
		assertEquals(7, intAt(memo, 12));
		assertEquals(1, intAt(memo, 16));

		// Position 0 replaces memo 0 in place: after the delete the file is 1104 bytes with only
		// the second id left, where an insert would have left 1108.
		memos.addMsgToFile(app, id, "x2", 0, 2);
		memos.getDataFromFile(id);
		assertEquals("x2", memos.getMemo(0));
		assertEquals(2, memos.nowBg);
		memos.deleteMemo(id, 0);
		byte[] afterDelete = bytes(file);
		assertEquals(1104, afterDelete.length);
		assertEquals(second, intAt(afterDelete, 1100));

		// changeCat rewrites only the category int at 1038; the memo ids after the header are
		// kept.
		CTitleData.changeCat(id, 9);
		assertEquals(9, intAt(bytes(file), 1038));
		assertEquals(second, intAt(bytes(file), 1100));
	}

	@Test
	public void oldFilesAreReadWithTheirEncodingAndNameEnd() throws Exception {
		CTitleData.prepareFolder();
		// The first name ends with the § mark; the second has none and comes back as "Hello", so
		// without the mark the name ends at the space.
		writeOldTitle(40, "가나§".getBytes("KSC5601"));
		writeOldTitle(41, "Hello world".getBytes("KSC5601"));
		CTitleData titles = new CTitleData();
		titles.getTitlesFromSD(0);
		List<String> names = new ArrayList<String>();
		for (DTitles t : titles.getArray()) {
			names.add(t.getName());
		}
		assertTrue(names.toString(), names.containsAll(Arrays.asList("가나", "Hello")));

		// A memo file holding only KSC5601 text, without the 101-byte layout, is read as the whole
		// memo with background 0 once its id is linked to title 40.
		FileOutputStream out = new FileOutputStream(new File(CTitleData.sPathMemo, "77.memo"));
		out.write("옛날 메모".getBytes("KSC5601"));
		out.close();
		CTitleData.addMemoIDToTitleFile(40, 77);
		CMemoData memo = new CMemoData(app);
		memo.getDataFromFile(40);
		assertEquals("가나", memo.getName());
		assertEquals("옛날 메모", memo.getMemo(0));
		assertEquals(0, memo.nowBg);
	}

	@Test
	public void categoryAndOptionFilesKeepTheirLayout() throws Exception {
		CTitleData.prepareFolder();
		CCat cats = new CCat();
		// The first category goes to 1.cat, an 1100-byte file laid out like a title: the name with
		// its § mark at 0, and 1 at both 1000 and 1004.
		cats.save(app, "Home", 0);
		byte[] cat = bytes(new File(CTitleData.sPathCat, "1.cat"));
		assertEquals(1100, cat.length);
		assertEquals("Home§", new String(cat, 0, 6, "utf-8"));
		assertEquals(1, intAt(cat, 1000));
		assertEquals(1, intAt(cat, 1004));
		// An empty 2.cat left in the folder makes the next save skip to 3.cat, and nextCatNum
		// moves on to 4.
		new FileOutputStream(new File(CTitleData.sPathCat, "2.cat")).close();
		cats.save(app, "Work", 0);
		assertTrue(new File(CTitleData.sPathCat, "3.cat").exists());
		COption cO = new COption();
		cO.loadOptionFromFile(app);
		assertEquals(4, cO.nextCatNum);

		CCat loaded = new CCat();
		// The "All" entry added before load stays at index 0 and the loaded categories follow it;
		// the empty 2.cat is not among them, so the ids are 1 and 3.
		loaded.addCat(new DCat("All", 0));
		loaded.load();
		PCat pCat = new PCat(app, R.layout.p_cat, loaded.getArray(), new CMultiResolution());
		assertEquals("All", pCat.getName(0));
		assertEquals(Arrays.asList(1, 3), Arrays.asList(pCat.getId(1), pCat.getId(2)));

		// Fourteen values are written through every COption field; the option file is 200 bytes in
		// the app's private files folder, and each value reads back in the same order.
		int[] values = {1, 2, 3, 4, 1, 1, 2, 5, 11, 12, 6, 13, 14, 1};
		COption saved = new COption();
		saved.listFont = values[0];
		saved.listSize = values[1];
		saved.memoFont = values[2];
		saved.memoSize = values[3];
		saved.isShowSecurityScreen = values[4];
		saved.isAddDateToNewMemo = values[5];
		saved.soltingType = values[6];
		saved.layoutType = values[7];
		saved.nextTitleNum = values[8];
		saved.nextMemoNum = values[9];
		saved.nowMemoBg = values[10];
		saved.nextCatNum = values[11];
		saved.nowCatNum = values[12];
		saved.autoChangeMemoColor = values[13];
		saved.saveOptionToFile(app);
		assertEquals(200, new File(app.getFilesDir(), "option").length());
		COption read = new COption();
		read.loadOptionFromFile(app);
		int[] back = {read.listFont, read.listSize, read.memoFont, read.memoSize, read.isShowSecurityScreen,
				read.isAddDateToNewMemo, read.soltingType, read.layoutType, read.nextTitleNum, read.nextMemoNum,
				read.nowMemoBg, read.nextCatNum, read.nowCatNum, read.autoChangeMemoColor};
		assertTrue(Arrays.equals(values, back));
	}

	@Test
	public void theThreeSortsKeepRowZeroFirst() {
		CTitleData titles = new CTitleData();
		// The "+" row has id -1 and stays first under every sort.
		titles.addNewTitle(new DTitles("+", "2000.01.01 - 00:00", -1, 101, 0, 0, 0, -1));
		titles.addNewTitle(new DTitles("b", "2012.05.01 - 10:00", 1, 0, 0, 0, 0, 0));
		titles.addNewTitle(new DTitles("c", "2013.01.01 - 09:00", 2, 0, 0, 0, 2, 0));
		titles.addNewTitle(new DTitles("a", "2011.12.31 - 23:59", 3, 0, 0, 0, 1, 0));
		// With c dated 2013 (id 2), b 2012 (id 1) and a 2011 (id 3): sort 0 puts the newest date
		// first, sort 1 orders the names a, b, c, and sort 2 gives ids 3, 2, 1.
		int[][] expected = {{-1, 2, 1, 3}, {-1, 3, 1, 2}, {-1, 3, 2, 1}};
		for (int sort = 0; sort < 3; sort++) {
			titles.setSorting(sort);
			int[] ids = new int[4];
			for (int i = 0; i < 4; i++) {
				ids[i] = titles.getArray().get(i).id;
			}
			assertTrue("sort " + sort + ": " + Arrays.toString(ids), Arrays.equals(expected[sort], ids));
		}
	}

	@Test
	public void autoLinkRules() {
		CAutoLinkString mail = new CAutoLinkString("a@b@c.com x@y ok@site.net");
		assertEquals("[ok@site.net]", mail.getEmail().toString());
		// "1.5" is not taken as a web address, while "go.to/page", with neither www nor a scheme,
		// is.
		CAutoLinkString web = new CAutoLinkString("version 1.5 and go.to/page");
		assertEquals("[go.to/page]", web.getWebAddress().toString());
		assertEquals("[]", web.getPhoneNumber().toString());
		// The expected list is the exact output for this line: single spaces join "010 1234 5678"
		// into one number, and the newline keeps 98765 apart from what precedes it.
		CAutoLinkString phone = new CAutoLinkString("1234 and 010 1234 5678, 12345. 678 or 123  456789\n98765");
		assertEquals("[01012345678, 456789, 98765]", phone.getPhoneNumber().toString());

		// getLinkType reads the link type from the row label's prefix; a plain action such as
		// "Edit" gives 0.
		assertEquals(CAutoLinkString.LINKTYPE_EMAIL, CAutoLinkString.getLinkType("Mail to ok@site.net"));
		assertEquals(CAutoLinkString.LINKTYPE_URL, CAutoLinkString.getLinkType("Explorer to go.to"));
		assertEquals(CAutoLinkString.LINKTYPE_DIALER, CAutoLinkString.getLinkType("Call 98765"));
		assertEquals(0, CAutoLinkString.getLinkType("Edit"));
	}

	@Test
	public void movingBetweenScreensDoesNotLock() {
		COption cO = new COption();
		// The lock is switched on, yet going from the title screen to Settings and back starts no
		// further screen, and the lock flag is still set afterwards.
		cO.isShowSecurityScreen = 1;
		cO.saveOptionToFile(app);
		helpSeen();
		ActivityController<TitleActivity> title = startApp();
		title.get().findViewById(R.id.settings_button).performClick();
		ActivityController<SettingsActivity> settings = follow(title, SettingsActivity.class);
		assertNull(shadowOf(settings.get()).getNextStartedActivity());

		settings.get().onBackPressed();
		back(settings, title);
		assertNull(shadowOf(title.get()).getNextStartedActivity());
		assertTrue(COption.getIsSericuty(app));
	}
}
