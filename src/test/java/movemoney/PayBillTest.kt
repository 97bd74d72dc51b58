package movemoney

import app.movemoney.model.BusinessValue
import app.movemoney.model.RequestField
import app.payment.menu.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/**
 * A wrong short code is refused at the pay bill operation's details (the bills themselves
 * are paid through the screens in PayBusinessScreensTest and BillFormsScreensTest).
 */
@RunWith(RobolectricTestRunner::class)
class PayBillTest : MoveMoneyTestBase() {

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
