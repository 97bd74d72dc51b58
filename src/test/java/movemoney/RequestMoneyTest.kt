package movemoney

import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.payment.menu.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** Ana asks Joao for an amount; the backend keeps the request, no money moves. An empty amount is refused by the form. */
@RunWith(RobolectricTestRunner::class)
class RequestMoneyTest : MoveMoneyTestBase() {

    @Test
    fun anaAsksJoaoForMoney() {
        val operation = operation(PaymentType.REQUEST_MONEY, "258840000002", "75")
        operation.formState.value!!.filterIsInstance<RequestField.Description>().single().value = "Lunch"
        operation.updateSubmitState()
        assertTrue(operation.submitEnabled.value!!)
        // nothing is looked up before a request for money
        assertTrue(operation.getPendingRequests().isEmpty())
        operation.updateDetails(app.movemoney.model.Resource.EmptyResource())
        assertEquals(BigDecimal("75"), operation.confirmation.value!!.data!!.transactionConfirmationItems
            .filterIsInstance<PaymentItem.PartialAmount>().single().amount)

        assertNull(send(operation).errorCode)
        val asked = backend.moneyRequests().last()
        assertEquals("258840000001", asked.get("msisdn").asString)
        assertEquals("258840000002", asked.get("payer").asString)
        assertEquals(BigDecimal("75"), asked.get("amount").asBigDecimal)
        assertEquals("Lunch", asked.get("description").asString)
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("150.00"), backend.balanceOf("258840000002"))
    }

    @Test
    fun anEmptyAmountKeepsContinueDisabled() {
        val operation = operation(PaymentType.REQUEST_MONEY, "258840000002", "")
        assertFalse(operation.submitEnabled.value!!)
    }
}
