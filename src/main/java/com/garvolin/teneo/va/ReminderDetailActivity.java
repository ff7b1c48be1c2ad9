/*
 * Shows a single stored reminder, identified by the REMINDER_ID intent extra. RemindersStore
 * supplies its data, and CalendarViewFactory builds the view. The view's two buttons are
 * relabelled Delete and Cancel and given listeners that receive the ID and data, then the view is
 * padded and set as the content. If the factory returns null, the activity finishes without
 * showing anything.
 */
package com.garvolin.teneo.va;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.PlainMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.ui.factory.CalendarViewFactory;
import com.garvolin.teneo.va.utils.GuiUtils;
import com.garvolin.teneo.va.utils.HackUtils;

import unnamed.DeleteReminderClickListener;
import unnamed.CancelReminderClickListener;

public class ReminderDetailActivity extends BaseActivity
{
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		HackUtils.doNotSetThatThreadPolicy();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Bundle.getLong returns 0 when the key is absent.
		long reminderID = bundle.getLong( "REMINDER_ID" );
		RemindersStore store = RemindersStore.init(this);
		CalendarData reminderInfo = store.getReminderWithID(reminderID);
		
		LinearLayout container = new PlainMessageView(this);
		
		if ( ThemeHelper.isThemeDark() )
        {
			container.setBackgroundColor( Color.BLACK);
        }

		View calendarView = CalendarViewFactory.getReminderView(reminderInfo, this);
		// Returning here skips the button setup and setContentView, which would fail on a null
		// view.
		if (calendarView == null) {
			finish();
			return;
		}
		Button leftButton = (Button) calendarView.findViewById( R.id.left_button);
		leftButton.setText("Delete");
		Button rightButton = (Button) calendarView.findViewById( R.id.right_button);
		rightButton.setText("Cancel");
		
		leftButton.setOnClickListener( new DeleteReminderClickListener( this, reminderID ,reminderInfo) );
		rightButton.setOnClickListener( new CancelReminderClickListener( this));
		
		container.addView( calendarView );

		int padding = GuiUtils.getPixelsForDip( this, 20 );
		
		// 20 dp on the top, left and right; the bottom padding is 0.
		container.setPadding( padding, GuiUtils.getPixelsForDip( this, 20 ), padding, 0 );
		
		setContentView( container );
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		GoogleAnalyticsHelper.sendScreenView( GoogleAnalyticsHelper.ScreenName.REMINDER_DETAIL_ACTIVITY );
	}


	@Override
	public void onStop()
	{
		super.onStop();
	}
}
