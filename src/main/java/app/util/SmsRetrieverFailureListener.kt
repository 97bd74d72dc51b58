package app.util

import app.client.core.data.helper.event.OTCRequestEvent
import com.google.android.gms.tasks.OnFailureListener
import org.greenrobot.eventbus.EventBus

object SmsRetrieverFailureListener : OnFailureListener {
    /**
     * Logs the error and posts OTCRequestEvent(false) (sticky). No SMS receiver gets registered.
     */
    override fun onFailure(ex: Exception) {
        ActivationHelper.logger.error("requestOtcSms SMS retriever failed to start\n$ex")
        // report that the SMS retriever did not start
        EventBus.getDefault().postSticky(OTCRequestEvent(false))
    }
}
