package sms

import android.telephony.SmsManager
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An SMS answer that does not decode fails the request with the app's -102 (INVALID_SMS_RESPONSE). */
@RunWith(RobolectricTestRunner::class)
class SmsBadReplyTest : SmsChannelTestBase() {

    @Test
    fun aReplyThatDoesNotDecodeGivesError102() {
        loginToDashboard()
        dataOff()
        val requestId = sendMoney("100", "258840000002")
        val sms = shadowOf(SmsManager.getDefault())
        waitFor("the payment SMS") { sms.lastSentDataMessageParams != null }
        val sent = sms.lastSentDataMessageParams

        // an answer from the gateway's number to the request's message id, its payload marked
        // AES-128-GCM but sent before any key was agreed
        val reply = byteArrayOf(0xC4.toByte(), sent.data[1], sent.data[2], 0x80.toByte()) + ByteArray(40) { it.toByte() }
        network.deliver(sent.destinationAddress, sent.destinationPort.toInt(), reply)
        waitFor("the payment's result") { transactions.any { it.requestId == requestId } }

        val event = transactions.single { it.requestId == requestId }
        assertNull(event.transactionResponse)
        assertEquals("-102", event.errorCode)
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }
}
