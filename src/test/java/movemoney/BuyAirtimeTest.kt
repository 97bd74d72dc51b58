package movemoney

import app.movemoney.model.PaymentItem
import app.movemoney.model.Resource
import app.payment.menu.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** Ana buys airtime for herself and for Joao; an empty, invalid or other network's number is refused. */
@RunWith(RobolectricTestRunner::class)
class BuyAirtimeTest : MoveMoneyTestBase() {

    @Test
    fun anaBuysAirtimeForHerselfAndForJoao() {
        val own = operation(PaymentType.TOP_UP, "258840000001", "50")
        // no details for her own number: the confirmation is built from the form alone
        assertTrue(own.getPendingRequests().isEmpty())
        own.updateDetails(Resource.EmptyResource())
        assertNull(send(own).errorCode)
        assertEquals(BigDecimal("2450.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("50"), backend.airtimeOf("258840000001"))

        val other = nextOperation(PaymentType.TOP_UP)
        other.formState.value!!.filterIsInstance<app.movemoney.model.RequestField.Contact>().single()
            .setValue(app.movemoney.model.ContactField("258840000002"))
        other.formState.value!!.filterIsInstance<app.movemoney.model.RequestField.Amount>().single().amount = BigDecimal("100")
        assertEquals("", requestDetails(other))
        assertEquals("Joao Sitoe", other.confirmation.value!!.data!!.transactionConfirmationItems
            .filterIsInstance<PaymentItem.ContactItem>().single().name)
        assertNull(send(other).errorCode)
        assertEquals(BigDecimal("2350.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("100"), backend.airtimeOf("258840000002"))
        assertEquals(BigDecimal("150.00"), backend.balanceOf("258840000002"))
    }

    @Test
    fun anEmptyInvalidOrOtherNetworksNumberIsRefused() {
        val operation = operation(PaymentType.TOP_UP, "", "50")
        operation.updateSubmitState()
        assertFalse(operation.submitEnabled.value!!)
        val field = operation.formState.value!!.filterIsInstance<app.movemoney.model.RequestField.Contact>().single()
        field.setValue(app.movemoney.model.ContactField("12345"))
        operation.updateSubmitState()
        assertFalse(operation.submitEnabled.value!!)

        field.setValue(app.movemoney.model.ContactField("258821234567"))
        operation.updateSubmitState()
        assertTrue(operation.submitEnabled.value!!)
        assertEquals("UNSUPPORTED_NETWORK", requestDetails(operation))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }
}
