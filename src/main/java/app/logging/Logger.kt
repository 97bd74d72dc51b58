/*
 * Gives each class a named logger with one method per level. Every method passes the level, the
 * message and an optional cause to the private log method. Each instance also builds regex pairs
 * from the build's exclude list.
 */
package app.logging

import app.util.listOfVarargs

class Logger(val className: String) {

    fun debug(msg: String) {
        log(LogLevel.Debug, msg, null)
    }

    fun info(msg: String) {
        log(LogLevel.Info, msg, null)
    }

    fun warning(msg: String) {
        log(LogLevel.Warning, msg, null)
    }

    fun verbose(msg: String) {
        log(LogLevel.Verbose, msg, null)
    }

    /** Regex patterns for the excludeFromLog items */
    private val excludeFromLogsPatterns: List<List<Regex>> = BuildConfig.EXCLUDE_FROM_LOGS.map {
        listOfVarargs(
                Regex("\"(?i)$it\":\".+?\""),
                Regex("\\$(?i).+?$it.+?=.+? ")
        )
    }

    fun error(msg: String) {
        log(LogLevel.Error, msg, null)
    }

    fun errorWithCause(msg: String, t: Throwable) {
        log(LogLevel.Error, msg, t)
    }

    // Messages are discarded; there is no log output.
    private fun log(logLevel: LogLevel, msg: String, cause: Throwable?) {
    }

    private enum class LogLevel {
        Verbose, Debug, Info, Warning, Error
    }
}
