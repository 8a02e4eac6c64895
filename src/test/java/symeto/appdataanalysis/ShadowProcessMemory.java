package symeto.appdataanalysis;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Robolectric answers ActivityManager.getProcessMemoryInfo with null, where a device answers each process's
 * memory (the analytics SDK reads it for every page it records): this answers the JVM's heap in use.
 * Registered for all tests in src/test/resources/robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        // One entry per pid. Every entry gets the same JVM heap figure.
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // The value is in KB: heap bytes / 1024, e.g. 64 MiB in use gives 65536.
            infos[i].dalvikPrivateDirty = (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024);
        }
        return infos;
    }
}
