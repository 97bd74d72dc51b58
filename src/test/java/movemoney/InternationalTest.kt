package movemoney

import android.view.View
import android.widget.AutoCompleteTextView
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.config.entity.ActionFlow
import app.config.entity.ActionListItem
import app.config.entity.ActionType
import app.core.ErrorCode
import app.dashboard.transaction.form.TransactionConfirmationAdapter
import app.manager.AppManager
import app.menu.MenuFragment
import app.movemoney.model.ApplyState
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Through the screens: International, a home screen quick action, opens the destinations
 * and the currency converter. Ana sends 100 MZN to a Kenyan number: the backend pays the Kenyan
 * partner and converts at its rate (0.50 MZN a shilling). The converter shows 300 KES as 150 MZN;
 * a failed rate call opens the error screen.
 */
@RunWith(RobolectricTestRunner::class)
class InternationalTest : PaymentScreensTestBase() {

    @Test
    fun anaSendsMoneyToKenya() {
        val dashboard = loginToDashboard()
        val flow = openInternational(dashboard)
        tapRow(menu(flow), dashboard.getString(R.string.title_to_mpesa_kenya))
        val form = form(flow)
        type(form, R.id.send_to_input_text, "254712345678")
        pickReason(form, 1)
        type(form, R.id.amount, "100")
        val next = form.requireView().findViewById<View>(R.id.buttonNext)
        assertTrue(next.isEnabled)
        next.performClick()
        val confirmation = confirmation(flow, "200")
        // the backend's charge (none abroad) is given, so the charges apply
        val rows = confirmation.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMoveMoneyConfirmation)
        assertEquals(ApplyState.APPLY, (rows.adapter as TransactionConfirmationAdapter).chargesType)
        payWithPin(dashboard, confirmation)
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }

        assertEquals(BigDecimal("2400.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("100.00"), backend.businessBalanceOf("800254"))
        val sent = backend.transactions().last()
        assertEquals("SAFARICOM_KENYA", sent.get("partner").asString)
        assertEquals("200.00", sent.get("convertedAmount").asString)
        assertEquals("254712345678_2", sent.get("billReference").asString)
    }

    @Test
    fun theConverterShowsShillingsInMeticais() {
        val dashboard = loginToDashboard()
        val flow = openConverter(dashboard, "KES → MZN")
        val form = form(flow)
        type(form, R.id.amount, "300")
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        confirmation(flow, "150")
    }

    @Test
    fun aFailedRateCallShowsTheErrorScreen() {
        backend.refuse("/mobile_gateway/currency_exchange", "SERVICE_UNAVAILABLE")
        val dashboard = loginToDashboard()
        val flow = openConverter(dashboard, "MZN → UGX")
        val form = form(flow)
        type(form, R.id.amount, "100")
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        // The flow's generic error screen (the code is none the server gives).
        assertEquals(ErrorCode.UNKNOWN.name, errorScreen(dashboard).getStringExtra("extra_error_code"))
    }

    /** International put on the home screen as a quick action, then its card tapped: the destinations menu. */
    private fun openInternational(dashboard: DashboardActivity): MoveMoneyFragment {
        AppManager.getInstance().storageManager.saveBatches(listOf(ActionListItem(nameKey = "international",
            data = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = ActionFlow.INTERNATIONAL_PAYMENTS))))
        pickMenuEntry(dashboard, R.id.action_settings)
        backToHome(dashboard)
        topScreen(dashboard)!!.requireView().findViewById<View>(R.id.homeCard0).performClick()
        waitFor("the payment flow") { topScreen(dashboard) is MoveMoneyFragment }
        return topScreen(dashboard) as MoveMoneyFragment
    }

    private fun openConverter(dashboard: DashboardActivity, pair: String): MoveMoneyFragment {
        val flow = openInternational(dashboard)
        tapRow(menu(flow), dashboard.getString(R.string.common_list_options_currency_converter))
        tapRow(menu(flow), pair)
        return flow
    }

    private fun menu(flow: MoveMoneyFragment): androidx.recyclerview.widget.RecyclerView {
        waitFor("the menu") { screen(flow) is MenuFragment }
        return screen(flow)!!.requireView().findViewById(R.id.menu_list_content)
    }

    private fun form(flow: MoveMoneyFragment): MoveMoneyFormFragment {
        waitFor("the form") { (screen(flow) as? MoveMoneyFormFragment)?.view != null }
        return screen(flow) as MoveMoneyFormFragment
    }

    /** Picks the reason at index in the form's reason row, as its drop-down does. */
    private fun pickReason(form: MoveMoneyFormFragment, index: Int) {
        val reason = form.requireView().findViewById<AutoCompleteTextView>(R.id.reason_input_text)
        reason.onFocusChangeListener.onFocusChange(reason, true)
        reason.onItemClickListener.onItemClick(null, reason, index, index.toLong())
    }

    /** The confirmation, once its rows show the converted amount (a text starting with converted). */
    private fun confirmation(flow: MoveMoneyFragment, converted: String): View {
        waitFor("the confirmation with $converted") {
            val screen = screen(flow) as? MoveMoneyConfirmationFragment
            screen?.view != null && shown(screen.requireView().findViewById(R.id.rvMoveMoneyConfirmation)).any { it.startsWith(converted) }
        }
        return screen(flow)!!.requireView()
    }
}
