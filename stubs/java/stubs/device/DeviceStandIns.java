package stubs.device;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The phone's own part under Robolectric: registers the stand-ins for its content providers (calendar, contacts, SMS, media store),
 * each with its seed, installs two launchable apps ("Calculator", "Camera") and gives the network location provider a last
 * known location. Call it after the app's Application exists (in a test or the launcher), before the app reads them;
 * Robolectric forgets all of it after each test.
 */
public final class DeviceStandIns {

    public static final double LATITUDE = 59.3293;
    public static final double LONGITUDE = 18.0686;

    private DeviceStandIns() {
    }

    public static void install() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
        Robolectric.setupContentProvider(SmsProvider.class, SmsProvider.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);

        final Application app = RuntimeEnvironment.getApplication();
        installApp(app, "com.android.calculator2", "Calculator");
        installApp(app, "com.android.camera2", "Camera");

        final Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** An installed app whose main activity the launcher lists. */
    private static void installApp(Application app, String packageName, String label) {
        final ShadowPackageManager packageManager = Shadows.shadowOf(app.getPackageManager());
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(info);
        final ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager.addActivityIfNotPresent(main);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }
}
