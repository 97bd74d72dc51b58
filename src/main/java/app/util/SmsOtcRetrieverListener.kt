package app.util

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import d.a.a.a.sms.SmsOtpReceiver
import com.google.android.gms.tasks.OnSuccessListener

class SmsOtcRetrieverListener<TResult>(val appContext: Context) : OnSuccessListener<TResult> {
    /**
     * Runs once the SMS retriever has started. The result value is ignored.
     */
    override fun onSuccess(unusedResult: TResult) {
        ActivationHelper.logger.debug("requestOtcSms SMS retriever successfully start, listening for SMS with OTC")

        // retriever started, register for incoming SMS
        ActivationHelper.logger.debug("registerSmsOtcBroadcastReceiver for action com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        val filter = IntentFilter()
        filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        // Only broadcasts from senders holding the SEND permission reach the receiver. A new
        // receiver is registered on each successful start.
        // Exported, since the broadcast comes from Play services (another app); from Android 14 on
        // a receiver must say so.
        ContextCompat.registerReceiver(
            appContext,
            SmsOtpReceiver(appContext),
            filter,
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }
}
