/*
 * Suspending retry step: logs the retry, then reruns controller setup.
 */
package app.controller

internal suspend fun retryInitCoroutine(controller: ApplicationController) {
    controller.logger.debug("onRetryAppInitialization")
    controller.runSetup()
}
