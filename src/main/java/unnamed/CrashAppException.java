package unnamed;

import com.garvolin.teneo.va.actionmanager.ActionDebug;

/**
 * Thrown by the debug command "crashApp" to crash the app on purpose.
 */
public class CrashAppException extends RuntimeException {
    public CrashAppException(ActionDebug actionDebug, Object unused) {
        super("Crash requested by the debug command crashApp");
    }
}
