package app.shared

import android.os.Build

object CollectionUtils {

    /**
     * True when the app runs in a restricted host, a Robolectric run rather than a device: storage
     * then stays in memory (HybridStorageManager's inMemory) and no analytics are collected.
     */
    @JvmStatic
    fun isRestricted(): Boolean = "robolectric" == Build.FINGERPRINT
}
