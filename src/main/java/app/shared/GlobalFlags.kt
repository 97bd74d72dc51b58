package app.shared

/**
 * Process-wide switches. AppManager clears [enabled] when it starts up the main process.
 */
object GlobalFlags {

    @JvmField
    @Volatile
    var enabled: Boolean = false
}
