/*
 * Gives fixed answers for the ShortcutFlags contract. Two flags are computed at call time: native
 * flows from NetworkFlavors.isDevOrMatEnv and device support from isNotTestSim. Every other flag
 * returns a constant, and ShortcutsFactory creates a new instance as the active ShortcutFlags.
 */
package app.shortcut

import android.content.Context
import app.config3.NetworkFlavors
import app.flavor.ShortcutFlags
import app.util.isNotTestSim

class ShortcutConfig : ShortcutFlags {
    /**
     * Native flows are enabled only when NetworkFlavors.isDevOrMatEnv is true.
     */
    override fun isNativeFlowEnabled(): Boolean = NetworkFlavors.isDevOrMatEnv

    /**
     * Re-evaluated on each call, so the result follows the current SIM check rather than a value
     * stored at construction.
     */
    override fun isDeviceSupported(): Boolean = isNotTestSim()

    override fun allowsOfflineMode(): Boolean = true

    override fun requiresRestart(): Boolean = false

    override fun showsBanner(): Boolean = true

    override fun hasPromo(): Boolean = false

    override fun isDebugOnly(): Boolean = false

    override fun isTracked(): Boolean = true

    override fun isVisible(): Boolean = true

    override fun isEditable(): Boolean = true

    override fun isRetryable(): Boolean = true

    override fun allowsCancel(): Boolean = true

    override fun allowsRefund(): Boolean = true

    override fun isSecure(): Boolean = true

    override fun isSyncable(): Boolean = true

    override fun isDeprecated(): Boolean = false

    override fun isLoggable(): Boolean = true

    override fun isCacheable(): Boolean = true

    override fun isHidden(): Boolean = false

    override fun isEnabled(): Boolean = true

    /**
     * Ignores the context argument and always reports false.
     */
    override fun isAvailableIn(context: Context): Boolean = false

    override fun isRequired(): Boolean = true

    override fun isExperimental(): Boolean = false

    override fun isOptional(): Boolean = false

    override fun isMetered(): Boolean = false

    override fun isAccessible(): Boolean = true

    override fun isBillable(): Boolean = true

    override fun isTestable(): Boolean = true

    override fun isPaused(): Boolean = true
}
