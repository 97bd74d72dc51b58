package movemoney

import android.view.View
import android.widget.EditText
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.config.entity.ActionFlow
import app.config.entity.ActionListItem
import app.config.entity.ActionType
import app.manager.AppManager
import app.movemoney.model.PaymentItem
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Through the screens: from a home screen quick action, Ana pays her DStv subscription
 * (picked as a business of the DStv category), electricity (LUKU) by meter number, a government
 * bill by control number and into a bank account (picked bank); each business is paid the amount
 * with its reference, and the business's tariff fee is taken from her. An unknown bank shows the
 * error screen.
 */
@RunWith(RobolectricTestRunner::class)
class BillFormsScreensTest : PaymentScreensTestBase() {

    @Test
    fun anaPaysHerDstvSubscription() {
        val dashboard = loginToDashboard()
        val flow = openQuickAction(dashboard, ActionFlow.PAY_BUSINESS)
        // The pay bill tab's business picker: the configuration's DStv business, found in the All tab.
        val picker = openPicker(flow)
        tapRow(tabList(picker, 2, "DStv Mocambique"), "DStv Mocambique")
        val form = form(flow)
        assertEquals("450450", rowText(form, 0))
        typeRow(form, 1, "4012345678")
        type(form, R.id.amount, "900")
        pay(dashboard, flow, form, fee = "0")
        assertEquals("DStv Mocambique", confirmationItems(flow).filterIsInstance<PaymentItem.SubscriptionItem>().single().name)
        assertEquals(BigDecimal("1600.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("900.00"), backend.businessBalanceOf("450450"))
        assertEquals("4012345678", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun anaPaysElectricityByHerMeterNumber() {
        val dashboard = loginToDashboard()
        val form = form(openQuickAction(dashboard, ActionFlow.LUKU))
        typeRow(form, 0, "4455667788")
        type(form, R.id.amount, "600")
        // 600 and the PAY_BILL tariff's 8.00
        pay(dashboard, form.parentFragment as MoveMoneyFragment, form, fee = "8")
        assertEquals(BigDecimal("1892.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("600.00"), backend.businessBalanceOf("921354"))
        assertEquals("4455667788", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun anaPaysAGovernmentBillByItsControlNumber() {
        val dashboard = loginToDashboard()
        val flow = openQuickAction(dashboard, ActionFlow.GOVERNMENT_BILL)
        val form = form(flow)
        typeRow(form, 0, "991234567890")
        type(form, R.id.amount, "300")
        pay(dashboard, flow, form, fee = "0")
        val confirmed = confirmationItems(flow)
        assertEquals("Autoridade Tributaria", confirmed.filterIsInstance<PaymentItem.BusinessItem>().single().name)
        assertEquals("991234567890", confirmed.filterIsInstance<PaymentItem.ControlNumberItem>().single().controlNumber)
        assertEquals(BigDecimal("2200.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("300.00"), backend.businessBalanceOf("600100"))
        assertEquals("991234567890", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun anaPaysIntoHerBankAccount() {
        val dashboard = loginToDashboard()
        val flow = openQuickAction(dashboard, ActionFlow.PAY_INTO_BANK)
        // The bank row's picker lists the configuration's banks; the bank tapped there fills the row.
        val picker = openPicker(flow, form(flow))
        tapRow(tabList(picker, 2, "Millennium BIM"), "Millennium BIM")
        val form = form(flow)
        assertEquals("800100", rowText(form, 0))
        typeRow(form, 1, "0012345678")
        type(form, R.id.amount, "1000")
        pay(dashboard, flow, form, fee = "8")
        assertEquals(BigDecimal("1492.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("1000.00"), backend.businessBalanceOf("800100"))
        assertEquals("0012345678", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun anUnknownBankShowsTheErrorScreen() {
        val dashboard = loginToDashboard()
        val form = form(openQuickAction(dashboard, ActionFlow.PAY_INTO_BANK))
        typeRow(form, 0, "999999")
        typeRow(form, 1, "0012345678")
        type(form, R.id.amount, "1000")
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        // The backend's unknown recipient, which the app shows as a wrong number.
        assertEquals("2002", errorScreen(dashboard).getStringExtra("extra_error_code"))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    /** The home screen's first quick action set to flow (as the customise screen stores it), then tapped. */
    private fun openQuickAction(dashboard: DashboardActivity, flow: ActionFlow): MoveMoneyFragment {
        AppManager.getInstance().storageManager.saveBatches(listOf(
            ActionListItem(nameKey = flow.name, data = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = flow))))
        pickMenuEntry(dashboard, R.id.action_settings)
        backToHome(dashboard)
        topScreen(dashboard)!!.requireView().findViewById<View>(R.id.homeCard0).performClick()
        waitFor("the payment flow") { topScreen(dashboard) is MoveMoneyFragment }
        return topScreen(dashboard) as MoveMoneyFragment
    }

    /** The form the flow shows, once its view is there. */
    private fun form(flow: MoveMoneyFragment): MoveMoneyFormFragment {
        waitFor("the form") { (screen(flow) as? MoveMoneyFormFragment)?.view != null }
        return screen(flow) as MoveMoneyFormFragment
    }

    private fun rowText(form: MoveMoneyFormFragment, position: Int): String =
        row(form, position).findViewById<EditText>(R.id.send_to_input_text).text.toString()
}
