package com.garvolin.teneo.va.actionmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.garvolin.teneo.va.DebugOutputter;
import com.garvolin.teneo.va.debug.ScreenshotHandler;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * Base fragment activity class for the Teneo Virtual Assistant, providing the
 * shared Options Menu.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	/**
	 * Item ids 0, 1, 10 and 11 must match the cases in onOptionsItemSelected. The debug items are
	 * added only if debugging is enabled when the menu is built.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// PERMANENT 'FEEDBACK' OPTION
		menu.add(Menu.NONE, 0, 0, "Feedback");

		// PERMANENT 'CLOSE' OPTION
		menu.add(Menu.NONE, 1, 1, "Close");

		// Check whether we have logging enabled
		if (ActionManager.getInstance().isDebuggingEnabled()) {

			// Create menu item to view the log output
			menu.add(Menu.NONE, 10, 2, "Logs");

			// Create menu item to send internal feedback
			// (For internal feedback only)
			menu.add(Menu.NONE, 11, 2, "Internal Feedback");

		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Overload that hands a feedback context to the feedback modal. Any id not listed here goes to
	 * the platform handler.
	 */
	public boolean onOptionsItemSelected(final MenuItem item,
			final String feedbackContext) {

		final int itemID = item.getItemId();
		switch (itemID) {

		case 0:
			// Display modal window to enter feedback
			GenericModal feedbackModal = GenericModalFactory
					.getUserFeedbackModal(this, feedbackContext);
			// If the factory returns null, no modal is shown, but the selection still counts as
			// handled.
			if (feedbackModal != null) {
				feedbackModal.show(getFragmentManager(), null);
			}
			return true;

		case 1:
			this.finish();
			return true;

		case 10:
			final Intent outputIntent = new Intent();
			outputIntent.setClass(this, DebugOutputter.class);
			startActivity(outputIntent);
			return true;

		case 11:
			// Initialise screenshot handler to take screenshot and open modal
			ScreenshotHandler.takeScreenshotAndDisplayModal(this);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Platform entry point; passes a null feedback context.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		return onOptionsItemSelected(item, null);

	}

}
