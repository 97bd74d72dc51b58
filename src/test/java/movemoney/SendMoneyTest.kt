package movemoney

import app.movemoney.model.PaymentItem
import app.payment.menu.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** Ana sends 100 to Joao; the confirmation shows his name and the fee, and both balances move. */
@RunWith(RobolectricTestRunner::class)
class SendMoneyTest : MoveMoneyTestBase() {

    @Test
    fun anaSendsMoneyToJoao() {
        val operation = operation(PaymentType.PAY_PERSON, "258840000002", "100")
        assertTrue(operation.submitEnabled.value!!)

        assertEquals("", requestDetails(operation))
        val items = operation.confirmation.value!!.data!!.transactionConfirmationItems
        assertEquals("Joao Sitoe", items.filterIsInstance<PaymentItem.ContactItem>().single().name)
        assertEquals(BigDecimal("5.00"), items.filterIsInstance<PaymentItem.FeeAmount>().single().amount)
        assertEquals(BigDecimal("105.00"), items.filterIsInstance<PaymentItem.TotalAmount>().single().amount)

        val result = send(operation)
        assertNull(result.errorCode)
        assertEquals(BigDecimal("2395.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
    }
}
