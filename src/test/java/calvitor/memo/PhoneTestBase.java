package calvitor.memo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import calvitor.memo.activity.TitleActivity;
import calvitor.memo.model.Settings;

import com.dropbox.client2.DropboxAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part for every test: mounted external storage (one folder for the whole run, since
 * CTitleData keeps its paths from the first use), a fresh process's settings, and helpers that
 * follow the screens the way a user moves between them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestBase {
	static final File SD = createSd();

	protected Application app;

	private static File createSd() {
		try {
			return Files.createTempDirectory("memo-sd").toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void phone() {
		app = RuntimeEnvironment.getApplication();
		deleteTree(SD);
		SD.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(SD.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.setProperty(DropboxAPI.DIR_PROPERTY, new File(SD, "dropbox").getPath());
	}

	@After
	public void processEnds() {
		Settings.instance = null;
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	/** Marks the help as seen, as after a first start. */
	protected void helpSeen() {
		app.getSharedPreferences("help", 0).edit().putBoolean("help", true).commit();
	}

	protected ActivityController<TitleActivity> startApp() {
		ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).setup();
		idle();
		return title;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Takes the activity that `from` started, checks its class, and moves to it as the phone
	 * does: `from` pauses, the new one runs to resumed, then `from` stops.
	 */
	protected static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> cls) {
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		from.pause();
		ActivityController<T> next = Robolectric.buildActivity(cls, intent).setup();
		from.stop();
		idle();
		return next;
	}

	/** Leaves a child screen (that finished itself or was backed out of) for the one below it. */
	protected static void back(ActivityController<?> child, ActivityController<?> below) {
		child.pause();
		below.restart().resume();
		child.stop().destroy();
		idle();
	}

	/** Holds a finger on the row past the long-press time, then lifts it, as a user does. */
	protected static void longPress(ListView list, int pos) {
		idle();
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** The list inside the latest dialog that the app built from a LinearLayout and a ListView. */
	protected static ListView dialogList() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return (ListView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
	}

	protected static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(String.valueOf(adapter.getItem(i)));
		}
		return names;
	}

	protected static int saveTitle(Application app, String name, int icon, int color, int catId) {
		CTitleData.addTitleToFile(app, new DTitles(name, icon, color, catId), -1);
		COption cO = new COption();
		cO.loadOptionFromFile(app);
		return cO.nextTitleNum - 1;
	}

	protected static DTitles readTitle(int id) {
		CTitleData cTD = new CTitleData();
		cTD.getTitlesFromSD(0);
		for (DTitles t : cTD.getArray()) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}
}
