package com.garvolin.teneo.va.fragments;

import android.app.Fragment;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.debug.DebugHelper;

import org.apache.log4j.Logger;

/**
 * Base class for the main fragments, such as MediaPlayerFragment and NotesFragment.
 */
public class LyraFragment extends Fragment {
    private static final Logger logger = Logger.getLogger(LyraFragment.class);

    /**
     * Keep this public no-argument constructor: Android recreates fragments by reflection, so
     * every subclass needs one too.
     */
    public LyraFragment() {
    }

    /**
     * Restarting is disabled; when debugging is enabled this only logs that fact.
     */
    public void restartLyra() {
        if (DebugHelper.isDebugEnabled()) {
            Lyra.loge("LyraFragment.restartLyra() : restart has been disabled");
        }
    }
}
