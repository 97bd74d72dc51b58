package d.a.a.a.sms

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.client.core.data.helper.event.OTCRequestEvent
import app.util.ActivationHelper
import app.util.injectLogger
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask

/**
 * The context is held for the receiver's whole lifetime so it can unregister itself on timeout.
 */
@SuppressLint("StaticFieldLeak")
class SmsOtpReceiver(
    val context: Context
) : BroadcastReceiver() {
    private val logger = injectLogger()
    private val receiver = this
    private val timeoutTimer = Timer()
    private val timeoutTask = object : TimerTask() {
        override fun run() {
            logger.value.warning("SMS retriever timeout")
            // The timer thread cancels its own timer; a failing unregister means it was already
            // removed and is ignored.
            timeoutTimer.cancel()
            timeoutTimer.purge()
            try {
                context?.let { receiver?.let { receiver -> context.unregisterReceiver(receiver) } }
            } catch (e: Exception) {
                // no need to handle this exception - receiver already unregistered or never registered
            }
            // indicate failure
            EventBus.getDefault().post(OTCRequestEvent(false))
        }
    }

    /**
     * Construction starts a 120000 ms (2 minute) timeout; if no SMS arrives first, the receiver
     * unregisters itself and posts OTCRequestEvent(false).
     */
    init {
        // schedule limited lifetime for this receiver
        timeoutTimer.schedule(timeoutTask, 120000)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        logger.value.verbose("onReceive SMS with action=$action")
        // Other actions are ignored and leave the timeout running.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == action) {
            // timeout not needed, SMS received
            timeoutTimer.cancel()
            timeoutTimer.purge()

            try {
                // Unregisters on the first retrieved SMS so no further broadcasts arrive.
                context.unregisterReceiver(this)
            } catch (e: Exception) {
                // no need to handle this exception - receiver already unregistered
            }

            val extras = intent.extras
            // With no status, nothing is posted, and since the timeout is already cancelled no
            // event is sent at all.
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status?
            status?.let { s ->
                logger.value.verbose("onReceived status=$s")
                // Any status other than SUCCESS, including the retriever's own timeout, becomes
                // OTCRequestEvent(false).
                val messageEventResult = when (s.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // get sms text from bundle
                        val messageText =
                            intent.extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE)

                        // extract otc
                        val otc = messageText?.let { ActivationHelper.getOtcFromSMS(it) } ?: ""
                        // A null message or no extracted code gives an empty otc but still reports
                        // success.
                        OTCRequestEvent(true, otc)
                    }
                    else -> OTCRequestEvent(false)
                }

                EventBus.getDefault().post(messageEventResult)
            }
        }
    }
}
