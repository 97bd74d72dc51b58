package app.controller

/**
 * Brings up the engine on the main thread: Play services' security provider is installed (or
 * updated) first, and the install callback moves the controller on to Pending.
 */
internal class InitializationTask(private val controller: ApplicationController) {

    fun initializeEngine() {
        controller.logger.debug("initializeEngine, installing the security provider")
        RetryInitAction(controller).invoke()
    }
}
