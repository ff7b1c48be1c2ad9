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
 * A special Widget to provide the size of 2 cell x 1 cell.
 */
public class IndigoWidget2x1Provider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    int N = appWidgetIds.length;

	    // Perform this loop procedure for each App Widget that belongs to this provider
	    for (int i=0; i<N; i++) {
	        int appWidgetId = appWidgetIds[i];

	        Intent intent = new Intent(context, SplashActivity.class);
	        intent.putExtra(SplashActivity.LAUNCH_FROM_WIDGET, true);
	        
	        // Request code 1 must differ from the quick intent's 0. PendingIntent matching ignores
	        // extras, so equal codes would make both buttons fire the same PendingIntent.
	        PendingIntent normalIntent = PendingIntent.getActivity(context, 1, intent, 0);
	        
	        Intent quickIntent = new Intent(context, SplashActivity.class);
	        quickIntent.putExtra(SplashActivity.LAUNCH_WITH_MIC_OPEN, true);
	        
	        // Same request code and extra as the 1x1 widget, so the two widgets share one
	        // PendingIntent.
	        PendingIntent quickPendingIntent = PendingIntent.getActivity(context, 0, quickIntent, 0);

	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.indigo_widget_2x1);
	        views.setOnClickPendingIntent(R.id.quick_launch, quickPendingIntent);
	        // Both view ids must exist in indigo_widget_2x1.
	        views.setOnClickPendingIntent(R.id.normal_launch, normalIntent);

	        // Tell the AppWidgetManager to perform an update on the current app widget
	        appWidgetManager.updateAppWidget(appWidgetId, views);
	    }
	}

}
