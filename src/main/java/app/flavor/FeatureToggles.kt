package app.flavor

import app.config2.AppConfig

/**
 * Feature switches. Each reads a boolean configuration property: the downloaded configuration
 * first, then the bool resource of the same name (false when neither has it).
 */
object FeatureToggles {

    object DeviceConfig {
        /** Insufficient funds may offer to pay with the overdraft (Songesha). */
        fun isOverdraftEnabled(): Boolean = AppConfig.getBoolean2("OVERDRAFT_ENABLED")

        /** Error screens use the secondary layout, whose container starts at the top of the screen. */
        fun isSecondaryErrorScreenEnabled(): Boolean = AppConfig.getBoolean2("SECONDARY_ERROR_SCREEN_ENABLED")
    }
}
