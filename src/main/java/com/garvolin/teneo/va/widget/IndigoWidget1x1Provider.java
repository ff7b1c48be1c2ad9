package com.garvolin.teneo.va.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.garvolin.teneo.va.SplashActivity;
import com.garvolin.teneo.va.prod.R;

/**
 * A special Widget to provide the size of 1 cell x 1 cell.
 */
public class IndigoWidget1x1Provider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    // An empty array leaves every widget unchanged.
	    int N = appWidgetIds.length;

	    // Perform this loop procedure for each App Widget that belongs to this provider
	    for (int i=0; i<N; i++) {
	        int appWidgetId = appWidgetIds[i];

	        Intent intent = new Intent(context, SplashActivity.class);
	        // Tapping the widget starts SplashActivity with this flag set to true.
	        intent.putExtra(SplashActivity.LAUNCH_WITH_MIC_OPEN, true);
	        
	        // Request code 0 and an equal intent are also used for the 2x1 widget's quick launch,
	        // so both resolve to the same PendingIntent.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.indigo_widget_1x1);
	        views.setOnClickPendingIntent(R.id.quick_launch, pendingIntent);

	        // Tell the AppWidgetManager to perform an update on the current app widget
	        appWidgetManager.updateAppWidget(appWidgetId, views);
	    }
	}

}
