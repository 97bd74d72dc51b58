/*
 * Dialog OK handler that reruns the startup steps on the IO dispatcher in the callback's scope,
 * replacing the handler's pending job.
 */
package app.sms.whitelist

import android.content.DialogInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class StartupErrorClickListener(
    private val handler: StartupEventHandler,
    private val startupError: StartupError,
    private val startupSteps: List<StartupProcedure>
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.logger.verbose("processStartupError startupError=$startupError clicked ok")
        // cancel pending job and relaunch process
        val currentJob = handler.pendingJob
        // The old job is read before this assignment, because inside the new coroutine pendingJob
        // is the new job itself; cancel plus join lets the old run stop fully before the steps
        // restart.
        handler.pendingJob = handler.callback.launch(Dispatchers.IO) {
            currentJob?.let {
                it.cancel()
                it.join()
            }
            coroutineScope { StartStartupProceduresCoroutine(this, handler).runStartupProcedures(startupSteps) }
        }
    }

}
