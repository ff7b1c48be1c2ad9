package unnamed;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.debug.CrashReportHelper;

import java.util.HashMap;

/**
 * Lyra's uncaught-exception handler: reports the crash with the TTS engine and locale through
 * CrashReportHelper, then passes it to the handler that was the default before, so the process
 * still ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Lyra lyra;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Lyra lyra) {
        this.lyra = lyra;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A recreated Lyra must not chain to the handler of the Lyra before it.
        this.defaultHandler = current instanceof CrashHandler ? ((CrashHandler) current).defaultHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put("tts_engine", lyra.getTTSEnginePackageName());
        extraMap.put("tts_locale", String.valueOf(lyra.getTTSLocale()));
        CrashReportHelper.sendHandledExceptionWithMap(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable), extraMap);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
