package sms

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With the data connection off a payment to another customer goes by SMS and completes. */
@RunWith(RobolectricTestRunner::class)
class SmsPaymentTest : SmsChannelTestBase() {

    @Test
    fun withoutDataAPaymentGoesBySmsAndCompletes() {
        loginToDashboard()
        dataOff()
        val requestId = sendMoney("100", "258840000002")
        waitFor("the payment's result") { carrySms(); transactions.any { it.requestId == requestId } }

        val event = transactions.single { it.requestId == requestId }
        assertNull(event.errorMessage, event.errorCode)
        assertEquals("COMPLETED", event.transactionResponse!!.transactionStatusPayload.transactionStatus)
        assertEquals(BigDecimal("2400.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
    }
}
