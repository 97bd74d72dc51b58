package movemoney

import app.movemoney.model.Agent
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.payment.menu.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** Ana withdraws cash at an agent, who gets the amount while she pays the fee; an unknown agent or too much is refused. */
@RunWith(RobolectricTestRunner::class)
class WithdrawAgentTest : MoveMoneyTestBase() {

    private fun withdrawal(agent: String, amount: String, first: Boolean = true) =
        (if (first) operation(PaymentType.WITHDRAW_AGENT, "", amount) else nextOperation(PaymentType.WITHDRAW_AGENT)).also {
            it.formState.value!!.filterIsInstance<RequestField.Agent>().single().value = Agent(agent)
            it.formState.value!!.filterIsInstance<RequestField.Amount>().single().value = BigDecimal(amount)
            it.updateSubmitState()
        }

    @Test
    fun anaWithdrawsAtTheAgent() {
        val operation = withdrawal("700100", "500")

        assertEquals("", requestDetails(operation))
        val items = operation.confirmation.value!!.data!!.transactionConfirmationItems
        assertEquals("Agente Baixa", items.filterIsInstance<PaymentItem.AgentItem>().single().name)
        assertEquals(BigDecimal("10.00"), items.filterIsInstance<PaymentItem.FeeAmount>().single().amount)
        assertEquals(BigDecimal("510.00"), items.filterIsInstance<PaymentItem.TotalAmount>().single().amount)

        assertNull(send(operation).errorCode)
        assertEquals(BigDecimal("1990.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("10500.00"), backend.businessBalanceOf("700100"))
    }

    @Test
    fun anUnknownAgentOrAnAmountOverTheLimitIsRefused() {
        assertNotEquals("", requestDetails(withdrawal("700999", "500")))
        assertEquals("AMOUNT_OVER_LIMIT", requestDetails(withdrawal("700100", "30000", first = false)))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }
}
