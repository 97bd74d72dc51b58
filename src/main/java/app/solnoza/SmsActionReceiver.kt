package app.solnoza

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.util.Log
import app.config2.AppCore

/**
 * Receives the SMS broadcast [action] and hands each sender's message data to the SMS channel of
 * the request manager (SmsSdkClient.onMessageReceived), which answers the request waiting for it.
 * Before start-up has made the request manager, or without an SMS channel, the SMS is dropped.
 */
open class SmsActionReceiver(private val tag: String, private val action: String) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != action) return
        val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return
        val smsChannel = AppCore.getInstance().eventLog?.smsService
        messages.filterNotNull().groupBy { it.originatingAddress }.forEach { (sender, parts) ->
            val data = parts.fold(ByteArray(0)) { all, part -> all + (part.userData ?: ByteArray(0)) }
            val answered = smsChannel?.onMessageReceived(sender, data) ?: false
            Log.d(tag, "onReceive $action from $sender answered=$answered")
        }
    }
}
