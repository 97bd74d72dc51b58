package app.sim

import android.os.Build

/** Platform capabilities the connection set-up depends on. */
object CollectionUtils {

    /** TLS 1.2 is enabled by default on SSL sockets from API 20 (KitKat Watch) on. */
    @JvmStatic
    fun supportsTls12(): Boolean = Build.VERSION.SDK_INT >= 20
}
