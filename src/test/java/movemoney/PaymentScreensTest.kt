package movemoney

import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.movemoney.model.PaymentItem
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issues 12, 13 and 16 through the screens: from the dashboard's menus Ana fills in the form,
 * confirms, gives her PIN and gets the done screen; the backend's ledger shows the job done.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest : PaymentScreensTestBase() {

    @Test
    fun anaBuysAirtimeForHerself() {
        val dashboard = loginToDashboard()
        val flow = open(dashboard, R.id.action_airtime)
        val form = screen(flow) as MoveMoneyFormFragment
        type(form, R.id.send_to_input_text, "258840000001")
        type(form, R.id.amount, "50")
        pay(dashboard, flow, form)
        assertEquals(BigDecimal("2450.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("50"), backend.airtimeOf("258840000001"))
    }

    @Test
    fun anaAsksJoaoForMoney() {
        val dashboard = loginToDashboard()
        val flow = open(dashboard, R.id.action_request_money)
        val form = screen(flow) as MoveMoneyFormFragment
        type(form, R.id.send_to_input_text, "258840000002")
        type(form, R.id.amount, "75")
        type(form, R.id.description_input_text, "Quota do jantar")
        pay(dashboard, flow, form)
        assertEquals("Quota do jantar", confirmationItems(flow).filterIsInstance<PaymentItem.DescriptionItem>().single().description)
        val asked = backend.moneyRequests().last()
        assertEquals("Quota do jantar", asked.get("description").asString)
        assertEquals("258840000002", asked.get("payer").asString)
        assertEquals(BigDecimal("75"), asked.get("amount").asBigDecimal)
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    @Test
    fun anaWithdrawsAtTheAgent() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_withdraw)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_agent))
        val flow = topScreen(dashboard) as MoveMoneyFragment
        val form = screen(flow) as MoveMoneyFormFragment
        type(form, R.id.send_to_input_text, "700100")
        type(form, R.id.amount, "500")
        pay(dashboard, flow, form)
        assertEquals(BigDecimal("1990.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("10500.00"), backend.businessBalanceOf("700100"))
    }

    /** The payment flow the dashboard menu entry itemId opens. */
    private fun open(dashboard: DashboardActivity, itemId: Int): MoveMoneyFragment {
        pickMenuEntry(dashboard, itemId)
        return topScreen(dashboard) as MoveMoneyFragment
    }
}
