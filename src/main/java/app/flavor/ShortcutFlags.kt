package app.flavor

import android.content.Context

/**
 * The switches of this build's variant (ShortcutConfig, provided by app/di/ShortcutsFactory). Their
 * names do not match those of app.shortcut.ShortcutFlags one to one, nor do their values, so the
 * two stay apart. isDeviceSupported decides whether the launcher shortcuts are published.
 */
interface ShortcutFlags {
    fun isNativeFlowEnabled(): Boolean
    fun isDeviceSupported(): Boolean
    fun allowsOfflineMode(): Boolean
    fun requiresRestart(): Boolean
    fun showsBanner(): Boolean
    fun hasPromo(): Boolean
    fun isDebugOnly(): Boolean
    fun isTracked(): Boolean
    fun isVisible(): Boolean
    fun isEditable(): Boolean
    fun isRetryable(): Boolean
    fun allowsCancel(): Boolean
    fun allowsRefund(): Boolean
    fun isSecure(): Boolean
    fun isSyncable(): Boolean
    fun isDeprecated(): Boolean
    fun isLoggable(): Boolean
    fun isCacheable(): Boolean
    fun isHidden(): Boolean
    fun isEnabled(): Boolean
    fun isAvailableIn(context: Context): Boolean
    fun isRequired(): Boolean
    fun isExperimental(): Boolean
    fun isOptional(): Boolean
    fun isMetered(): Boolean
    fun isAccessible(): Boolean
    fun isBillable(): Boolean
    fun isTestable(): Boolean
    fun isPaused(): Boolean
}
