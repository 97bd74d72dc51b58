package app.util2

/** Fixed delays of the app's repeating background work, in seconds. */
object Durations {
    /** Between two runs of the log upload (AppManager.reportLogs). */
    const val SHORT_TIMEOUT_SECONDS: Int = 60

    /** Between two runs of a scheduled post-login task. */
    const val RETRY_DELAY: Long = 30L
}
