/*
 * Starts SIM service-state monitoring once: when the manager holds no phone state listener,
 * creates one, stores it on the manager and registers it with TelephonyManager.
 */
package app.sms.whitelist

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.manager.AppManager
import app.util.SimStateListener

internal class TelephonyMonitorAction(
    handler: StartupEventHandler,
    startupError: StartupError,
    startupSteps: List<StartupProcedure>,
    private val monitor: AppManager
): () -> Unit {

    override fun invoke() {
        if (monitor.phoneStateListener == null) {
            val telephonyManager = monitor.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            telephonyManager?.let {
                // start listener
                val phoneStateListener = SimStateListener(monitor.context)
                // Stored before listening so that a later invoke skips this block; if no
                // TelephonyManager is returned, nothing is stored and the next call tries again.
                monitor.phoneStateListener = phoneStateListener
                it.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE)
            }
        }
    }
}
