/*
 * Base fragment whose restartIndigo hook performs no restart; when debug is enabled it only logs a
 * warning that restarting is off.
 */
package com.garvolin.teneo.va.fragments;

import android.app.Fragment;

import com.garvolin.teneo.va.debug.DebugHelper;

import org.apache.log4j.Logger;

public class IndigoFragment extends Fragment {
	private static Logger logger = Logger.getLogger(IndigoFragment.class);

	protected void restartIndigo() {
		if (DebugHelper.isDebugEnabled()) 
			logger.warn("IndigoFragment.restartIndigo() : restart has been disabled");
	}

}
