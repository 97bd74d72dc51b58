package app.util

import app.event.SmsRetrieverEvent

object SmsRetrieverFailureListener : d.g.a.c.m.d_2 {
    /**
     * Logs the error and posts SmsRetrieverEvent(false). No SMS receiver gets registered.
     */
    override fun b(ex: Exception) {
        ActivationHelper.logger.error("requestOtcSms SMS retriever failed to start\n$ex")
        // report that the SMS retriever did not start
        a0.b.a.c.b().g(SmsRetrieverEvent(false))
    }
}
