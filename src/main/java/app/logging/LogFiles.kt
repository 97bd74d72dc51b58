package app.logging

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object LogFiles : LoggingAware() {
    /**
     * Must be set before getLogFile is called, or reading it throws.
     */
    internal lateinit var logFolder: File
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault())

    /** What log file type does caller want? */
    enum class LogFileOrder {
        LATEST, OLDEST
    }

    /**
     * Get a single latest or oldest log file from list of log files
     */
    fun getLogFile(type: LogFileOrder): File? = when (type) {
        // Null when the folder can't be listed or is empty; with equal modification times, the
        // first file listed wins.
        LogFileOrder.LATEST -> logFolder.listFiles()?.maxByOrNull { it.lastModified() }
        LogFileOrder.OLDEST -> logFolder.listFiles()?.minByOrNull { it.lastModified() }
    }
}
