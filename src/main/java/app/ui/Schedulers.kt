/*
 * A coroutine scope on Dispatchers.Default offering fire-and-forget launchers. general runs tasks
 * on Default and io runs them on Dispatchers.IO, and both attach a handler that logs uncaught
 * exceptions. ui runs on Dispatchers.Main without that handler. On first access, init registers
 * MainHandlerFactory with app.util.
 */
package app.ui

import app.util.injectLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object Schedulers : CoroutineScope {
  override val coroutineContext = Dispatchers.Default
  private val logger by injectLogger<Schedulers>()

  fun general(task: () -> Unit) {
    launch(exceptionHandler) { task() }
  }

  fun io(task: () -> Unit) {
    launch(Dispatchers.IO + exceptionHandler) { task() }
  }

  fun ui(task: () -> Unit) {
    // No exceptionHandler is added here, so a failing UI task is not logged through the handler
    // below.
    launch(Dispatchers.Main) { task() }
  }

  /** Same as ui, under the names its callers use. */
  fun runOnMainThread(task: () -> Unit) = ui(task)

  fun applyOnMainThread(task: () -> Unit) = ui(task)

  private class LoggingExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      logger.errorWithCause("Caught $exception", exception)
    }
  }

  private val exceptionHandler = LoggingExceptionHandler()

  init {
    app.util.setMainHandlerFactory(MainHandlerFactory)
  }
}
