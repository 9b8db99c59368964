/*
 * Drives the whole app once with no device attached: the storage state is set before TitleActivity
 * is built, the main looper is drained so posted work has run, and only then are the title rows,
 * the category names and the next started screen read off the live views. The decor view is drawn
 * last, because it needs the laid-out size that setup and the idle produce.
 */
package calvitor.memo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import calvitor.memo.activity.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: runs the app the way a phone does (external storage mounted, the
 * application that the manifest names, TitleActivity created, started and resumed, the main
 * looper run), prints what the screen holds and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Storage must read as mounted before the activity's lifecycle runs, since setup() below
		// creates, starts and resumes it at once.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
		// Runs the messages the activity posted during setup, so the list and gallery adapters
		// hold their data before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) activity.findViewById(R.id.listTitle);
		System.out.println("Title list:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + list.getAdapter().getItem(i));
		}
		// The gallery adapter is cast to PCat so names can be read by position with getName rather
		// than through getItem.
		PCat cats = (PCat) ((Gallery) activity.findViewById(R.id.galCat)).getAdapter();
		System.out.println("Categories:");
		for (int i = 0; i < cats.getCount(); i++) {
			System.out.println("  " + cats.getName(i));
		}
		// getNextStartedActivity returns null when the start led to no other screen, which prints
		// as "nothing".
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Started next: " + (next == null ? "nothing" : next.getComponent().getClassName()));

		View root = activity.getWindow().getDecorView();
		// The decor view has a real width and height only because setup ran it to resumed; a zero
		// size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and FileOutputStream throws if
		// the target folder does not exist.
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
