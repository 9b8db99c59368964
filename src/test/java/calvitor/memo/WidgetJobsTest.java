/*
 * Drives the memo home-screen widgets through Robolectric's ShadowAppWidgetManager. Creating a
 * widget makes the app start a settings screen; the test resolves that intent through the package
 * manager, fills in the screen and confirms it. It then checks the widget's rendered view and the
 * per-widget "memo"+id preferences. Tapping the widget background reopens the settings screen with
 * the saved values and records the widget id under "nowEditId", while a 2x2 widget gets no icon
 * choice and a 2x4 one follows the icon check box.
 */
package calvitor.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import calvitor.memo.activity.WSetMemoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetJobsTest extends PhoneTestBase {

	private ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(app));
	}

	/** The settings screen that the widget asked for, found through the manifest as the phone does. */
	private ActivityController<WSetMemoActivity> settingsScreen() {
		// Takes the intent that widget creation or a widget tap started, checks that it resolves
		// to WSetMemoActivity through the manifest, and builds the screen with that intent so the
		// screen gets its extras.
		Intent asked = shadowOf(app).getNextStartedActivity();
		ResolveInfo target = app.getPackageManager().resolveActivity(asked, 0);
		assertEquals(WSetMemoActivity.class.getName(), target.activityInfo.name);
		ActivityController<WSetMemoActivity> screen = Robolectric.buildActivity(WSetMemoActivity.class, asked).setup();
		idle();
		return screen;
	}

	@Test
	public void widgetIsSetConfirmedShownAndReopenedOnTap() {
		int id = widgets().createWidget(WWMemo1_4.class, R.layout.wmain);
		idle();
		ActivityController<WSetMemoActivity> screen = settingsScreen();
		WSetMemoActivity set = screen.get();
		// The screen offers 44 icons and 9 backgrounds.
		assertEquals(44, ((Gallery) set.findViewById(R.id.galSetMemo)).getAdapter().getCount());
		assertEquals(9, ((Gallery) set.findViewById(R.id.galSetBackground)).getAdapter().getCount());

		((EditText) set.findViewById(R.id.txtSetMemo)).setText("buy milk");
		((Gallery) set.findViewById(R.id.galSetMemo)).setSelection(6);
		((Gallery) set.findViewById(R.id.galSetBackground)).setSelection(4);
		SeekBar alpha = (SeekBar) set.findViewById(R.id.sbarAlpha);
		SeekBar textsize = (SeekBar) set.findViewById(R.id.sbarTextsize);
		// Both seek bars are set to their maximum, which the asserts below show as an image alpha
		// of 255 in both the preview and the widget.
		alpha.setProgress(alpha.getMax());
		textsize.setProgress(textsize.getMax());
		idle();
		assertEquals("buy milk", ((TextView) set.findViewById(R.id.labSetMemoPreview)).getText().toString());
		assertEquals(255, ((ImageView) set.findViewById(R.id.imgSetmemoBackgroundPreview)).getImageAlpha());
		set.findViewById(R.id.btnNewTitleConfirm).performClick();
		idle();
		assertTrue(set.isFinishing());

		View widget = widgets().getViewFor(id);
		TextView text = (TextView) widget.findViewById(R.id.labMemo);
		assertEquals("buy milk", text.getText().toString());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.imgIcon).getVisibility());
		assertEquals(255, ((ImageView) widget.findViewById(R.id.imgBackground)).getImageAlpha());
		// The chosen background 4 and icon 6 are kept in the preferences file named "memo" plus
		// the widget id.
		assertEquals(4, app.getSharedPreferences("memo" + id, 0).getInt("background", -1));
		assertEquals(6, app.getSharedPreferences("memo" + id, 0).getInt("icon", -1));

		// Nothing is pending before the tap, so the intent found afterwards comes from the tap
		// itself.
		assertEquals(null, shadowOf(app).peekNextStartedActivity());
		widget.findViewById(R.id.imgBackground).performClick();
		idle();
		ActivityController<WSetMemoActivity> again = settingsScreen();
		assertEquals("buy milk", ((EditText) again.get().findViewById(R.id.txtSetMemo)).getText().toString());
		// The reopened screen restores both seek bars to their maximum.
		assertEquals(alpha.getMax(), ((SeekBar) again.get().findViewById(R.id.sbarAlpha)).getProgress());
		assertEquals(textsize.getMax(), ((SeekBar) again.get().findViewById(R.id.sbarTextsize)).getProgress());
		assertEquals(id, app.getSharedPreferences("nowEditId", 0).getInt("id", -1));
	}

	@Test
	public void twoByTwoHasNoIconWhileTwoByFourKeepsItsChoice() {
		int small = widgets().createWidget(WWMemo2_2.class, R.layout.wmain);
		idle();
		WSetMemoActivity set = settingsScreen().get();
		// For the 2x2 widget the icon gallery is hidden and the icon box is unchecked, so the
		// widget shows no icon.
		assertEquals(View.GONE, set.findViewById(R.id.galSetMemo).getVisibility());
		assertFalse(((CheckBox) set.findViewById(R.id.chkIsIcon)).isChecked());
		set.findViewById(R.id.btnNewTitleConfirm).performClick();
		idle();
		assertEquals(View.GONE, widgets().getViewFor(small).findViewById(R.id.imgIcon).getVisibility());

		int wide = widgets().createWidget(WWMemo2_4.class, R.layout.wmain);
		idle();
		set = settingsScreen().get();
		assertEquals(View.VISIBLE, set.findViewById(R.id.galSetMemo).getVisibility());
		((CheckBox) set.findViewById(R.id.chkIsIcon)).setChecked(false);
		assertEquals(View.GONE, set.findViewById(R.id.imgSetMemoPreview).getVisibility());
		set.findViewById(R.id.btnNewTitleConfirm).performClick();
		idle();
		assertEquals(View.GONE, widgets().getViewFor(wide).findViewById(R.id.imgIcon).getVisibility());
	}
}
