package app.shared

import java.security.Security

object CollectionUtils {

    /**
     * True on a host that offers no Android Keystore, where nothing can be stored encrypted: the
     * storage then stays in memory (HybridStorageManager's inMemory) and no analytics are collected.
     */
    @JvmStatic
    fun isRestricted(): Boolean = Security.getProvider("AndroidKeyStore") == null
}
