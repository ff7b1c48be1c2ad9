/*
 * Builds one text with three sections and shows it in a scroll view, then moves the view to its
 * end. The sections are the exception messages and the server responses, both copied from
 * ActionManager's lists, and the log4j file when it can be read.
 */
package com.garvolin.teneo.va;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.debug.ConfigureLog4j;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.utils.SerializeObject;

import unnamed.ScrollToBottomTask;

/**
 * The "Logs" screen: the exception messages and server responses ActionManager keeps while
 * debugging, then the log4j file, scrolled to the newest line.
 */
public class DebugOutputter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_outputter);

		final StringBuilder output = new StringBuilder("== Exceptions ==\n");
		for (String message : ActionManager.getInstance().getExceptionMessages()) {
			output.append(message).append('\n');
		}
		output.append("\n== Responses ==\n");
		for (String response : ActionManager.getInstance().getSuccessfulResponses()) {
			output.append(response).append('\n');
		}
		// A missing or unreadable log file gives null, and then the Log section and its heading
		// are left out altogether.
		final String log = SerializeObject.readSettings(this, ConfigureLog4j.LOG_FILE_NAME);
		if (log != null) {
			output.append("\n== Log ==\n").append(log);
		}
		((TextView) findViewById(R.id.debug_output)).setText(output);

		final ScrollView scrollView = (ScrollView) findViewById(R.id.debug_scroll);
		// The scroll is posted to the view instead of run now, so it runs after onCreate returns
		// and the new text is in the view.
		scrollView.post(new ScrollToBottomTask(this, scrollView));
	}
}
