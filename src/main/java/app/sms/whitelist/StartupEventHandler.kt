/*
 * Subscribes on the default EventBus, registering itself on construction. It turns database
 * tampering, SIM validation results and SSL handshake failures into Callback calls that either
 * report an error or let startup proceed. pendingJob is shared with the click listener, which
 * replaces it on restart; the tamper and SIM handlers cancel it before reporting.
 */
package app.sms.whitelist

import android.content.Context
import app.language.event.SslHandshakeEvent
import app.event.DbTamperedEvent
import app.logging.LoggingAware
import app.util.SimValidationEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StartupEventHandler(val context: Context, val callback: Callback) : LoggingAware() {
    var pendingJob: Job? = null
    /**
     * Set on the first handshake failure and not cleared here, so later handshake events on this
     * instance are ignored.
     */
    private var sslErrorReported = false

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(dbTamperedEvent: DbTamperedEvent) {
        // we are processing this event: remove it from sticky events cache
        EventBus.getDefault().removeStickyEvent(dbTamperedEvent)
        logger.warning("handleEvent dbTamperedEvent=$dbTamperedEvent")
        pendingJob?.cancel()
        callback.onStartupError(StartupError.ErrorHolder(dbTamperedEvent.context).error)
    }

    /**
     * Only a successful, unblocked result is removed from the sticky cache; a failing one stays
     * cached and is delivered again to any later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: SimValidationEvent) {
        logger.verbose("handleEvent OTTSimValidatedEvent, received with success=${event.isSuccessful} blocked=${event.isBlocked}")
        pendingJob?.cancel()
        if (event.isSuccessful && !event.isBlocked) {
            EventBus.getDefault().removeStickyEvent(event)
            callback.onProceed()
        } else {
            logger.verbose("handleEvent OTTSimValidatedEvent, sending error to start OttActivationActivity with currentOttState=BLOCK_USER")
            // This type gets no title or message from create, only the type key.
            callback.onStartupError(StartupError.create(context, "Off-net user has swapped SIM"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SslHandshakeEvent) {
        if (sslErrorReported) { // error already reported
            return
        }
        sslErrorReported = true
        callback.onStartupError(StartupError.create(context, "SSLHandshakeException exception"))
    }

    interface Callback : CoroutineScope {
        fun onStartupError(error: StartupError)
        fun onProceed()
    }
}
