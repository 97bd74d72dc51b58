package movemoney

import app.movemoney.model.Resource
import app.payment.menu.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The refused sends, each leaving both balances as they were. */
@RunWith(RobolectricTestRunner::class)
class SendMoneyErrorsTest : MoveMoneyTestBase() {

    @Test
    fun moreThanTheBalanceIsRefusedAsInsufficientFunds() {
        val operation = operation(PaymentType.PAY_PERSON, "258840000002", "2600")
        assertEquals("", requestDetails(operation))

        val result = send(operation)
        assertNotNull(result.errorCode)
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("150.00"), backend.balanceOf("258840000002"))
    }

    @Test
    fun aNumberWithoutCustomerIsRefusedAtTheDetails() {
        val operation = operation(PaymentType.PAY_PERSON, "258849999999", "100")
        assertTrue(operation.submitEnabled.value!!)

        assertNotEquals("", requestDetails(operation))
        assertTrue(operation.confirmation.value is Resource.EmptyResource)
        assertFalse(operation.isConfirmable)
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    @Test
    fun anEmptyAmountKeepsContinueDisabled() {
        val operation = operation(PaymentType.PAY_PERSON, "258840000002", "")
        assertFalse(operation.submitEnabled.value!!)
    }
}
