package calvitor.memo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WWMemo2_4 extends AppWidgetProvider  {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class gets the broadcast only when CWMemoWidget.onReceive returns false. The
		// size here must match the one passed in onUpdate.
		if(!CWMemoWidget.onReceive(context,intent,new ComponentName(context,WWMemo2_4.class),CWMemoWidget.SIZE_2_4)){
			super.onReceive(context,intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		CWMemoWidget.onUpdate(context,appWidgetManager,new Intent(context,WWMemo2_4.class),appWidgetIds,CWMemoWidget.SIZE_2_4);
		super.onUpdate(context,appWidgetManager,appWidgetIds);
	}

}
