package movemoney

import app.movemoney.model.PaymentItem
import app.payment.menu.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** Ana sends 100 to Joao for free: no fee on the confirmation or on her balance. */
@RunWith(RobolectricTestRunner::class)
class SendMoneyFreeTest : MoveMoneyTestBase() {

    @Test
    fun anaSendsMoneyToJoaoForFree() {
        val operation = operation(PaymentType.PAY_PERSON_FREE, "258840000002", "100")

        assertEquals("", requestDetails(operation))
        val items = operation.confirmation.value!!.data!!.transactionConfirmationItems
        assertEquals("Joao Sitoe", items.filterIsInstance<PaymentItem.ContactItem>().single().name)
        assertEquals(BigDecimal("0"), items.filterIsInstance<PaymentItem.FeeAmount>().single().amount)

        assertNull(send(operation).errorCode)
        assertEquals(BigDecimal("2400.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
    }
}
