package app.shortcut

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build
import app.feature.FeatureToggles
import org.koin.java.KoinJavaComponent

/**
 * Publishes the launcher shortcuts of the app's variant (the [ShortcutProvider] Koin holds) as
 * the app's dynamic shortcuts, in place of those published before. With the shortcuts switched
 * off (SHORTCUTS_ENABLED) or on a device the variant does not serve, earlier ones are removed.
 * Called after each login (PostLoginTask).
 */
fun publishShortcuts(context: Context) {
    // The launcher shortcuts came with Android 7.1.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
    val manager = context.getSystemService(ShortcutManager::class.java) ?: return
    val flags = KoinJavaComponent.get(app.flavor.ShortcutFlags::class.java)
    if (!FeatureToggles.isShortcutsEnabled() || !flags.isDeviceSupported()) {
        manager.removeAllDynamicShortcuts()
        return
    }
    manager.dynamicShortcuts = KoinJavaComponent.get(ShortcutProvider::class.java).getShortcuts(context)
}
