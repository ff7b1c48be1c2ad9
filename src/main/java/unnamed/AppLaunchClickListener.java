/*
 * Opens the app that a list row stands for. A tap asks the package manager for that package's
 * launch intent and starts it from the Lyra activity, with the row's ApplicationInfo supplying the
 * package name.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.garvolin.teneo.va.Lyra;

public class AppLaunchClickListener implements View.OnClickListener {
    public final Lyra lyra;
    public final PackageManager packageManager;
    public final ApplicationInfo applicationInfo;

    public AppLaunchClickListener(Lyra lyra, PackageManager packageManager, ApplicationInfo applicationInfo) {
        this.lyra = lyra;
        this.packageManager = packageManager;
        this.applicationInfo = applicationInfo;
    }

    @Override
    public void onClick(View view) {
        // showApps lists only packages that have a launch intent.
        lyra.startActivity(packageManager.getLaunchIntentForPackage(applicationInfo.packageName));
    }
}
