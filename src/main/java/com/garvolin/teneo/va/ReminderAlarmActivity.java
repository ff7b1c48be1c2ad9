/*
 * Acquires a wake lock and starts the alarm sound in onCreate, and fills the title and subtitle
 * from the launching intent's TEXT and TIME extras. The two buttons get touch listeners built with
 * this activity. onStop stops playback once, through the alarmActive flag, and releases the wake
 * lock if it is still held. onDestroy releases the player and clears the field. The static
 * getMediaPlayer gives other code the activity's player.
 */
package com.garvolin.teneo.va;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.ThemeHelper;

import java.io.IOException;

import unnamed.ReminderDismissTouchListener;
import unnamed.ReminderDismissListener;

// Alarm screen for a reminder: turns the screen on over the lock screen
// and plays the alarm sound on the alarm stream.

public class ReminderAlarmActivity extends Activity
{
	/**
	 * Acquired in onCreate and released in onStop only if still held.
	 */
	public PowerManager.WakeLock wakeLock;
	/**
	 * Starts true and is cleared in onStop, so stop() is called at most once per instance.
	 */
	public boolean alarmActive = true;
	/**
	 * Created in playAlarmSound, stopped in onStop, then released and nulled in onDestroy.
	 */
	public MediaPlayer mediaPlayer;

	public static MediaPlayer getMediaPlayer( ReminderAlarmActivity activity )
	{
		return activity.mediaPlayer;
	}

	/**
	 * Falls back from the alarm sound to the notification sound, then to the ringtone. It can
	 * still return null if none of the three is set.
	 */
	public final Uri getAlarmUri()
	{
		Uri uri;

		uri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_ALARM );

		if ( null == uri )
		{
			//If the alarm sound is missing
			uri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );

			if ( null == uri )
			{
				uri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_RINGTONE );
			}
		}
		return uri;
	}

	public final void playAlarmSound( Context context, Uri alert )
	{
		mediaPlayer = new MediaPlayer();

		try
		{
			mediaPlayer.setDataSource( context, alert );
			final AudioManager audioManager = ( AudioManager ) context.getSystemService( Context.AUDIO_SERVICE );

			// At alarm volume 0 the player has its data source but is never prepared or started,
			// so nothing plays.
			if ( audioManager.getStreamVolume( AudioManager.STREAM_ALARM ) != 0 )
			{
				mediaPlayer.setAudioStreamType( AudioManager.STREAM_ALARM );
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
		}
		catch ( IOException e )
		{
			System.out.println( "Alarm sound failed to play" );
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Turn the screen on, dismiss the keyguard and show over the lock screen.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
						WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON );

		// Ensure activity has a transparent background
		getWindow().setBackgroundDrawableResource( android.R.color.transparent );

		// Grab a wake lock to keep the screen on.

		PowerManager powerManager = ( PowerManager ) getSystemService( Context.POWER_SERVICE );
		// acquire() is called without a timeout, so the lock lasts until the release in onStop.
		wakeLock = powerManager.newWakeLock( PowerManager.FULL_WAKE_LOCK,
				"ReminderAlarm" );
		wakeLock.acquire();

		// Set the view contents
		setContentView( R.layout.alarm_activity );

		// Make the window fill the screen
		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		// Copies the current window attributes so that only width and height change when they are
		// set back.
		wlp.copyFrom( getWindow().getAttributes() );

		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes( wlp );

		Button stopAlarm = ( Button ) findViewById( R.id.stopAlarm );
		stopAlarm.setOnTouchListener( new ReminderDismissTouchListener(this));

		Button deleteAlarm = (Button) findViewById(R.id.deleteAlarm);
		deleteAlarm.setOnTouchListener(new ReminderDismissListener(this));

		// Start the alarm
		Uri sound = getAlarmUri();
		playAlarmSound( this, sound );

		// getString returns null for a missing key, so an absent TEXT or TIME leaves that view
		// with no text.
		Bundle b = getIntent().getExtras();

		if ( b != null )
		{
			String alarmText = b.getString( "TEXT" );
			String reminderTime = b.getString( "TIME" );
			TextView title = ( TextView ) findViewById( R.id.generic_title_view );
			title.setText( alarmText );

			TextView ts = ( TextView ) findViewById( R.id.generic_subtitle_view );
			ts.setText( reminderTime );
		}

		LinearLayout container = ( LinearLayout ) findViewById( R.id.reminder_alarm_container );
		
		// ThemeHelper maps the base drawable ID to its themed variant, for both the background and
		// the icon.
		int shadowDrawable = ThemeHelper.getThemedId( R.drawable.bg_row_drop_shadow );
		container.setBackgroundDrawable( getResources().getDrawable( shadowDrawable ) );
		
		ImageView iconView = ( ImageView ) findViewById( R.id.reminder_alarm_icon );
		
		int tempDrawable = ThemeHelper.getThemedId( R.drawable.icon_reminder );
		iconView.setImageDrawable( getResources().getDrawable( tempDrawable ) );
		
		if ( ThemeHelper.isThemeDark() )
		{
			TextView title = ( TextView ) findViewById( R.id.generic_title_view );
			title.setTextColor( getResources().getColor( R.color.lyra_light_gray_dark ) );
			
			TextView subtitle = ( TextView ) findViewById( R.id.generic_subtitle_view );
			subtitle.setTextColor( getResources().getColor( R.color.lyra_light_gray_dark ) );
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		GoogleAnalyticsHelper.sendScreenView( GoogleAnalyticsHelper.ScreenName.REMINDER_ALARM_ACTIVITY );
	}


	@Override
	public void onStop()
	{
		super.onStop();

		// Stop the alarm 
		if ( alarmActive )
		{
			mediaPlayer.stop();
		}
		alarmActive = false;

		// Remove the wakelock
		if ( wakeLock.isHeld() )
		{
			wakeLock.release();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Free the player's native resources
		if ( mediaPlayer != null )
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
