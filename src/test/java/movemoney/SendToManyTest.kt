package movemoney

import app.movemoney.SendMoneyToManyFlow
import app.movemoney.model.ContactField
import app.movemoney.model.PaymentItem
import app.movemoney.model.RecipientValidationError
import app.movemoney.model.RequestField
import app.payment.menu.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** Ana sends 100 to each of three customers at once; a list with an invalid number lets the rest go on. */
@RunWith(RobolectricTestRunner::class)
class SendToManyTest : MoveMoneyTestBase() {

    private fun toMany(vararg numbers: String): SendMoneyToManyFlow {
        val operation = operation(PaymentType.SEND_TO_MANY, "", "") as SendMoneyToManyFlow
        val fields = operation.formState.value as MutableList<RequestField<*>>
        numbers.forEach { fields += RequestField.Recipient("recipient", 20, ContactField(it), BigDecimal("100")) }
        return operation
    }

    @Test
    fun anaSendsToThreeCustomers() {
        val operation = toMany("258840000002", "258840000004", "258840000005")

        assertEquals(listOf("", "", ""), requestAllDetails(operation))
        assertEquals(RecipientValidationError.NONE, operation.overallStatus)
        val confirmation = operation.confirmation.value!!.data!!
        assertEquals(3, confirmation.transactionConfirmationRecipients!!.size)
        assertEquals(BigDecimal("15.00"), confirmation.transactionConfirmationItems.filterIsInstance<PaymentItem.FeeAmount>().single().amount)

        assertTrue(sendAll(operation).all { it.errorCode == null })
        assertEquals(BigDecimal("2185.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
        assertEquals(BigDecimal("100.00"), backend.balanceOf("258840000004"))
        assertEquals(BigDecimal("100.00"), backend.balanceOf("258840000005"))
    }

    @Test
    fun anInvalidNumberIsLeftOutAndTheRestGoesOn() {
        val operation = toMany("258840000002", "12345")

        assertEquals(listOf(""), requestAllDetails(operation))
        assertEquals(RecipientValidationError.CAN_PROCEED_WITH_ERRORS, operation.overallStatus)

        assertEquals(1, sendAll(operation).size)
        assertEquals(BigDecimal("2395.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
    }
}
