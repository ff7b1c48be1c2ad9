/*
 * Process-wide static helpers: request codes for permissions, extra keys, a permission check that
 * logs its result, an error logger that logs only in development, and a lazily created shared
 * instance. Each permission has its own code so that a permission-result handler can tell requests
 * apart. The class also has a static slot that holds an ActionCalendar.
 */
package com.garvolin.teneo.va;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garvolin.teneo.va.actionmanager.ActionCalendar;
import com.garvolin.teneo.va.network.DefaultConfig;

public class app {

    public static Context ctx;
    public static Activity settingsActivity;
    public static app instance;
    public static final int permissionCodeRecordAudio = 1;
    public static final int permissionCodeReadContacts = 1200;
    public static final int permissionCodeWriteContacts = 1210;
    public static final int permissionReadPhoneState = 1222;
    public static final int permissionCodeReadExternalStoragePermission = 113;
    public static final int permissionCodeReadCalendar = 1010;
    public static final int permissionCodeWriteCalendar = 1020;
    public static final int permissionsCodeCoarseLocation = 1112;

    public static final String payload_key = "payload";
    public static final String injectuserinput_key = "injectuserinput";
    public static final String onLoginFromSettings_key = "onLoginFromSettings";
    public static ActionCalendar calendarActionAwaitingForPermissions;

    /**
     * Returns null until initInstance has run.
     */
    public static app gi() {
        return instance;
    }

    /**
     * Creates the instance only on the first call; later calls keep the existing one.
     */
    public static void initInstance() {
        if (instance == null)
        {
            instance = new app();
        }
    }

    /**
     *
     * @param permission is one string value for permissions defined in android Manifest.permission class
     * @return true if given permission is already granted
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        int resultCheck = ContextCompat.checkSelfPermission(context, permission);//if not granted it returns -1 (not 0)
        // Any result other than PERMISSION_GRANTED counts as denied.
        if (resultCheck == PackageManager.PERMISSION_GRANTED) {
            loge("isPermissionGranted: " + permission + " = GRANTED");
            return true;
        } else {
            loge("isPermissionGranted: " + permission + " = DENIED");
            return false;
        }
    }

    /**
     * Logs at error level under the tag devtag, and only when DefaultConfig.isDEV() is true;
     * otherwise the message is dropped, although the caller has already built the string.
     */
    public static void loge(String logInfo) {
        if(DefaultConfig.isDEV())
            Log.e("devtag", logInfo);
    }

    /**
     * Requests exactly one permission. Pass one of the code constants above so the result can be
     * matched to this request.
     */
    public static void requestAndroidPermission(Activity actv, String permission, int permissionCode) {
        ActivityCompat.requestPermissions(actv,
                new String[]{permission},
                permissionCode);

        // permissionCode is an app-defined int constant. The callback method gets the
        // result of the request.
    }
}
