package movemoney

import app.movemoney.model.BusinessValue
import app.movemoney.model.PaymentItem
import app.movemoney.model.ProxyState
import app.movemoney.model.RequestField
import app.payment.menu.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/**
 * Issue 11: Ana pays a business's bill, a DStv subscription and a government bill, each with its
 * reference; the business is paid the amount and keeps the reference. A wrong short code is refused.
 */
@RunWith(RobolectricTestRunner::class)
class PayBillTest : MoveMoneyTestBase() {

    @Test
    fun anaPaysTheElectricityBillWithItsReference() {
        val operation = operation(PaymentType.PAY_BUSINESS, "", "450")
        operation.formState.value!!.filterIsInstance<RequestField.Business>().single().value = BusinessValue("400200")
        operation.formState.value!!.filterIsInstance<RequestField.BillReference>().single().value = "REF-7781"
        operation.updateSubmitState()
        assertTrue(operation.submitEnabled.value!!)

        assertEquals("", requestDetails(operation))
        val items = operation.confirmation.value!!.data!!.transactionConfirmationItems
        assertEquals("Electricidade", items.filterIsInstance<PaymentItem.BusinessItem>().single().name)

        assertNull(send(operation).errorCode)
        assertEquals(BigDecimal("2050.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("450.00"), backend.businessBalanceOf("400200"))
        assertEquals("REF-7781", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun anaPaysHerDstvSubscription() {
        val operation = operation(PaymentType.DSTV, "", "900")
        operation.formState.value!!.filterIsInstance<RequestField.Subscription>().single().value = ProxyState("450450", "DStv Compact")
        operation.formState.value!!.filterIsInstance<RequestField.BillReference>().single().value = "4012345678"
        operation.updateSubmitState()

        assertEquals("", requestDetails(operation))
        assertEquals("DStv Compact", operation.confirmation.value!!.data!!.transactionConfirmationItems
            .filterIsInstance<PaymentItem.SubscriptionItem>().single().name)

        assertNull(send(operation).errorCode)
        assertEquals(BigDecimal("1600.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("900.00"), backend.businessBalanceOf("450450"))
        assertEquals("4012345678", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun anaPaysAGovernmentBillByItsControlNumber() {
        val operation = operation(PaymentType.GOVERNMENT_BILL, "991234567890", "300")

        assertEquals("", requestDetails(operation))
        val items = operation.confirmation.value!!.data!!.transactionConfirmationItems
        assertEquals("Autoridade Tributaria", items.filterIsInstance<PaymentItem.BusinessItem>().single().name)
        assertEquals("991234567890", items.filterIsInstance<PaymentItem.ControlNumberItem>().single().controlNumber)

        assertNull(send(operation).errorCode)
        assertEquals(BigDecimal("2200.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("300.00"), backend.businessBalanceOf("600100"))
        assertEquals("991234567890", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun aWrongShortCodeIsRefusedAtTheDetails() {
        val operation = operation(PaymentType.PAY_BUSINESS, "", "450")
        operation.formState.value!!.filterIsInstance<RequestField.Business>().single().value = BusinessValue("999999")
        operation.formState.value!!.filterIsInstance<RequestField.BillReference>().single().value = "REF-1"
        operation.updateSubmitState()

        assertNotEquals("", requestDetails(operation))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }
}
