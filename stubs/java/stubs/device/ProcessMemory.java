package stubs.device;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Stand-in for the phone's report of a process's memory, which Robolectric leaves out (getProcessMemoryInfo gives
 * null): one entry per pid asked for, its Dalvik private dirty memory being the heap that this JVM uses now, in KB.
 * Use it with @Config(shadows = ProcessMemory.class).
 */
@Implements(ActivityManager.class)
public class ProcessMemory extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        final Runtime runtime = Runtime.getRuntime();
        final Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].dalvikPrivateDirty = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
        }
        return infos;
    }
}
