package sms.session

import com.dortatra.mpesa.sms.communication.objects.exceptions.TransportProtocolException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sms.session.payload.PayloadMsisdnTransfer
import sms.session.payload.PayloadRequest
import sms.session.request.KeyExchangeRequest
import sms.session.types.KeyAlgorithm
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class SmsSessionTest {

    private val app = SmsSession("255700000001")
    private val gateway = SmsSession("255700000002")

    private fun exchangeKeys() {
        val request = gateway.parseMessage(app.encodeMessage(app.createKeyExchangeRequest(KeyAlgorithm.ECDH)))
        val reply = gateway.respondToKeyExchange(request as KeyExchangeRequest)
        app.respondToKeyExchange(app.parseMessage(gateway.encodeMessage(reply)) as KeyExchangeRequest)
    }

    private fun payment() = PayloadRequest(PayloadMsisdnTransfer().apply {
        msisdn = 255700000001L
        pin = "4321"
        amount = BigDecimal("1500.50")
        currency = Currency.TZS
        receiverNumber = 255700000009L
    })

    @Test
    fun aPaymentTravelsEncryptedOnceTheKeysAreExchanged() {
        exchangeKeys()
        assertEquals(SmsSession.SessionStatus.SECURE_CHANNEL, app.status)

        val bytes = app.encodeMessage(payment())
        assertTrue(bytes.size <= 140)
        assertFalse(String(bytes, Charsets.ISO_8859_1).contains("4321"))

        val received = (gateway.parseMessage(bytes) as PayloadRequest).content as PayloadMsisdnTransfer
        assertEquals("4321", received.pin)
        assertEquals(BigDecimal("1500.50"), received.amount)
        assertEquals(Currency.TZS, received.currency)
        assertEquals(255700000009L, received.receiverNumber)
    }

    @Test(expected = TransportProtocolException::class)
    fun aTamperedMessageIsRefused() {
        exchangeKeys()
        val bytes = app.encodeMessage(payment())
        bytes[bytes.size - 1] = (bytes[bytes.size - 1].toInt() xor 1).toByte()
        gateway.parseMessage(bytes)
    }
}
