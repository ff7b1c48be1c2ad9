package com.garvolin.teneo.va.utils;

import android.os.StrictMode;

public final class HackUtils {

    /**
     * HACK: Switch off the Strict Mode thread policy by permitting everything.
     */
    public static final void doNotSetThatThreadPolicy() {

        // Allows disk and network access on the calling thread without StrictMode reporting it.
        // This changes the policy for that thread from now on.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll()
                .build());

    }

}
