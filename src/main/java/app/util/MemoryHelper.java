package app.util;

import android.util.Log;

/**
 * What to do when a bitmap or a large buffer does not fit in memory.
 */
public class MemoryHelper {

    /**
     * Lets the garbage collector take back what the failed request left, so the next request can
     * be served.
     */
    public static void onOutOfMemory() {
        Log.w("MemoryHelper", "out of memory, collecting");
        // System.gc is only a request, and the runtime may not collect at once.
        System.gc();
    }
}
