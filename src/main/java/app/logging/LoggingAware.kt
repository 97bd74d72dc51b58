package app.logging

import app.util.injectLogger

/** Convenient access to the logger for a class. */
abstract class LoggingAware {
    /**
     * Subclasses read the logger through lazyLogger's value on each access.
     */
    private val lazyLogger = injectLogger()

    val logger: Logger
        get() = lazyLogger.value
}
