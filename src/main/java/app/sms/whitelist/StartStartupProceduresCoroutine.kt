/*
 * Runs a fixed list of startup checks on an IO coroutine and reports the result through the
 * handler's callback. start() replaces any earlier run, and runStartupProcedures executes the
 * checks in order, times each one and stops at the first failure. processStartupResult then turns
 * the resulting error type into a callback or a SIM validation request, or, after a clean run,
 * schedules a telephony monitor action on the main thread.
 */
package app.sms.whitelist

import android.content.ContentValues
import app.analytics.events.FirstLoginEvent
import app.config2.NetworkAppManager
import app.manager.AppManager
import app.service.ServiceRequest
import app.ui.Schedulers
import app.util.SimValidationEvent
import app.util.findSimInfo
import app.util.performActionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class StartStartupProceduresCoroutine(private val scope: CoroutineScope, private val handler: StartupEventHandler) {

    fun start() {
        handler.logger.verbose("startStartupProcedures")

        // the job of an earlier run is captured here and cancelled inside the new one
        val previousJob = handler.pendingJob
        // The new job is stored in pendingJob first. Inside it, join() waits for the replaced run
        // to finish before any procedure starts.
        handler.pendingJob = scope.launch(Dispatchers.IO) {
            previousJob?.cancel()
            previousJob?.join()

            val procedures = listOf(
                StartupProcedure.ON_PERMISSIONS_GRANTED,
                StartupProcedure.CHECK_ROOT,
                StartupProcedure.CHECK_DB_INTEGRITY,
                StartupProcedure.RESET_PRE_CONDITIONS,
                StartupProcedure.CHECK_CONNECTION_STATUS,
                StartupProcedure.CHECK_APK_TAMPERED,
                StartupProcedure.CHECK_GOOGLE_PLAY_SERVICES_MISSING,
                StartupProcedure.FRAUD_PREVENTION,
                StartupProcedure.OTT
            )

            // coroutineScope suspends until runStartupProcedures, and anything it launches,
            // completes.
            coroutineScope {
                runStartupProcedures(procedures)
            }
        }
    }

    /**
     * pendingProcedures ends up holding the failing procedure and every procedure after it. For
     * example, if CHECK_ROOT fails, only ON_PERMISSIONS_GRANTED has been removed. After a clean
     * run the list is empty.
     */
    internal suspend fun runStartupProcedures(procedures: List<StartupProcedure>) {
        handler.logger.verbose("runStartupProcedures started...")

        val pendingProcedures = procedures.toMutableList()

        val beginningTime = System.currentTimeMillis()

        lateinit var error: StartupError

        for (procedure in procedures) {
            val beginTime = System.currentTimeMillis()
            // error is overwritten on each pass, so after the loop it holds either the failing
            // result or, after a clean run, the last "none" result.
            error = procedure.doProcedure(handler.context)

            val time = System.currentTimeMillis() - beginTime
            val taskName = procedure.name
            // Timing is best effort: a missing AppManager or startup event only logs an error.
            val manager = AppManager.getInstance()
            if (manager == null) {
                handler.logger.error("logTaskTime $taskName could not log execution time because the AppManager is null.")
            } else {
                val e = manager.startupEvent
                if (e == null) {
                    handler.logger.error("logTaskTime $taskName could not log execution time because the there is no StartupTimeInfoEvent.")
                } else {
                    e.addTiming(taskName, time)
                    handler.logger.info("logTaskTime $taskName took $time ms")
                }
            }

            // the first failing procedure stops the remaining ones
            if (error.type != "none") {
                FirstLoginEvent.recordFirstLogin(error.type)

                handler.logger.debug("runStartupProcedures an error has been found $error")
                break
            }

            // Removal comes after the error check, so the failed procedure stays in the list that
            // is given to the error click listener.
            pendingProcedures.remove(procedure)
        }

        val totalTime = System.currentTimeMillis() - beginningTime
        handler.logger.verbose("runStartupProcedures startupError=$error took $totalTime ms")
        val manager = AppManager.getInstance()
        manager!!.startupEvent.addTiming("${handler.logger.className}-runStartupProcedures", totalTime)

        processStartupResult(error, pendingProcedures, manager)
    }

    /**
     * The two recoverable error types get a click listener that carries the pending procedures.
     * "none" proceeds, and a swapped SIM triggers SIM validation without any callback. Every other
     * type goes to onStartupError.
     */
    private fun processStartupResult(error: StartupError, pendingProcedures: MutableList<StartupProcedure>, manager: AppManager) {
        val beginTime = System.currentTimeMillis()
        when (error.type) {
            "Invalid SIM operator", "Force registration" -> {
                error.onErrorClickListener = StartupErrorClickListener(handler, error, pendingProcedures)
                handler.callback.onStartupError(error)
            }
            "none" -> handler.callback.onProceed()
            "Off-net user has swapped SIM" -> performValidateSimRequest()
            else -> handler.callback.onStartupError(error)
        }

        // Only a clean startup schedules the telephony monitor action on the main thread.
        if (error.type != "none") {
            handler.logger.debug("processResult not doing anything else since an error occurred on startup")
        } else {
            Schedulers.runOnMainThread(TelephonyMonitorAction(handler, error, pendingProcedures, manager))
        }

        val time = System.currentTimeMillis() - beginTime
        handler.logger.debug("runStartupProcedures processResult took $time ms")
        manager.startupEvent.addTiming("${handler.logger.className}-processStartupResult", time)
    }

    /**
     * With no SIM info or no storage manager, only SimValidationEvent(false) is posted. Otherwise
     * a VALIDATE_SIM request is sent carrying the stored user name as msisdn, together with the
     * SIM's imsi and iccid.
     */
    private fun performValidateSimRequest() {
        val simInfo = findSimInfo(handler.context)
        if (simInfo == null) {
            handler.logger.verbose("performValidateSimRequest no off-net SIM")
            EventBus.getDefault().post(SimValidationEvent(false))
            return
        }

        val storageManager = NetworkAppManager.getInstance().storageManager
        if (storageManager == null) {
            handler.logger.verbose("performValidateSimRequest storageManager is null, unable to proceed")
            EventBus.getDefault().post(SimValidationEvent(false))
            return
        }

        val values = ContentValues()
        values.put("msisdn", storageManager.getUserName())
        values.put("imsi", simInfo.imsi)
        values.put("iccid", simInfo.iccid)
        handler.logger.verbose("performValidateSimRequest contentValues=$values")
        performActionRequest(ServiceRequest.RequestType.VALIDATE_SIM, values)
    }
}
