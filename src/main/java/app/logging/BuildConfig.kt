package app.logging

/**
 * Build-time settings of the logging package.
 */
object BuildConfig {
    /**
     * Names of values that must never reach a log: PINs, one-time codes, tokens and activation
     * keys. Logger matches them case-insensitively, both as JSON keys and inside $-prefixed
     * name=value runs.
     */
    @JvmField
    val EXCLUDE_FROM_LOGS = arrayOf("pin", "newPIN", "otp", "kotp", "otc", "token", "activationKey")
}
