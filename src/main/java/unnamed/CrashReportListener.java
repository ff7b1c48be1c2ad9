package unnamed;

import com.garvolin.teneo.va.debug.HockeyAppHelper;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Adds the crash extras and breadcrumbs HockeyAppHelper keeps to every crash report.
 */
public class CrashReportListener extends CrashManagerListener {
    @Override
    public String getDescription() {
        return HockeyAppHelper.getCrashDescription();
    }
}
