/*
 * Holds the shared logic for a memo home-screen widget in three sizes; widget providers call it
 * with a size constant. onUpdate builds each widget's views from that widget's own preferences
 * file and wires a tap to a broadcast. onReceive turns that broadcast into opening the memo
 * editor, or turns an update broadcast into a redraw. showSetMemo hands the widget id and size to
 * the editor through a shared preferences file before starting it.
 */
package calvitor.memo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

public class CWMemoWidget {
	public static final int SIZE_1_4 = 0;
	public static final int SIZE_2_4 = 1;
	public static final int SIZE_2_2 = 2;
	private static final String CLICK_ACTION = "calvitor.widget.wmemotest.click";
	
	public static final void onUpdate(Context context, AppWidgetManager appWidgetManager, Intent intent, int[] appWidgetIds, int sizeW) {
		for(int i=0; i<appWidgetIds.length; i++) {
			intent.setAction(CLICK_ACTION);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Using the widget id as the request code keeps one pending intent per widget;
			// FLAG_UPDATE_CURRENT swaps the new extras into an existing one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetIds[i], intent, PendingIntent.FLAG_UPDATE_CURRENT);
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wmain);
			
    		// Settings live in a separate preferences file for each widget, named "memo" plus the
    		// widget id.
    		SharedPreferences pref = context.getSharedPreferences("memo" + appWidgetIds[i], Context.MODE_PRIVATE);
    		CWImageIcon cI = new CWImageIcon();
    		boolean isIcon = pref.getBoolean("isicon", true);
    		views.setTextViewText(R.id.labMemo, pref.getString("text", ""));
    		views.setImageViewResource(R.id.imgBackground, CWImageBackground.getBackImageID(pref.getInt("background", 0)));
    		views.setImageViewResource(R.id.imgIcon, cI.getImageID(pref.getInt("icon", 0)));
    		// Alpha is clamped to 0..255, the range ImageView.setAlpha takes.
    		int alpha = pref.getInt("alpha", 255);
    		if(alpha < 0) alpha = 0;
    		if(255 < alpha) alpha = 255;
    		views.setInt(R.id.imgBackground, "setAlpha", alpha);
    		int textsize = pref.getInt("textsize", 40);
    		if(textsize < 0) textsize = 0;
    		if(255 < textsize) textsize = 255;
    		// The stored size is clamped to 0..255 and then offset by 10; the default 40 gives 50.
    		views.setFloat(R.id.labMemo, "setTextSize", 10.0f + textsize);
    		// The icon shows only in the 1x4 and 2x4 sizes and only when enabled; SIZE_2_2 always
    		// hides it.
    		if((sizeW == SIZE_1_4 || sizeW == SIZE_2_4) && isIcon) {
    			views.setViewVisibility(R.id.imgIcon, View.VISIBLE);
    		} else {
    			views.setViewVisibility(R.id.imgIcon, View.GONE);
    		}
    		views.setOnClickPendingIntent(R.id.imgBackground, pendingIntent);
    		boolean isNew = pref.getBoolean("isNew", false);
    		// The first update of a widget opens the editor once. The flag is then set, so later
    		// updates only redraw.
    		if(!isNew) {
    			showSetMemo(context, appWidgetIds[i], sizeW);
    			SharedPreferences.Editor editor = pref.edit();
    			editor.putBoolean("isNew", true);
    			editor.commit();
    		}
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}
	
	public static final boolean onReceive(Context context, Intent intent, ComponentName cN, int sizeW) {
		boolean isHandled = false;
		if(intent.getAction().equals(CLICK_ACTION)) {
			// A missing id extra gives -1, which showSetMemo stores as is.
			int widgetID = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			showSetMemo(context, widgetID, sizeW);
			isHandled = true;
		} else if(intent.getAction().equals("calvitor.widget.wmemotest.update")) {
    		 AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    		 // A new intent aimed at this provider, as the providers' own onUpdate passes: onUpdate
    		 // sets the click action on it, so a later tap comes back here.
    		 onUpdate(context, appWidgetManager, new Intent().setComponent(cN), appWidgetManager.getAppWidgetIds(cN), sizeW);
   			 isHandled = true;
  		}
		return isHandled;
	}
	
    /**
     * The id and size are committed before the activity starts, so the editor can read them on
     * launch. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context
     * such as a receiver.
     */
    private static final void showSetMemo(Context context, int widgetID, int sizeW) {
		Intent i = new Intent("calvitor.widget.wmemotest.setmemo");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SharedPreferences sp = context.getSharedPreferences("nowEditId", Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt("id", widgetID);
		spe.putInt("size", sizeW);
		spe.commit();
		context.startActivity(i);
    }
}
