package movemoney

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.calmelin.done.PayBusinessTabbedFragment
import app.config.entity.ActionFlow
import app.config.entity.ActionListItem
import app.config.entity.ActionType
import app.config.entity.ContactBean
import app.manager.AppManager
import app.movemoney.model.PaymentItem
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Issue 11 through the screens: from a home screen quick action, Ana pays her DStv subscription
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
        waitFor("the pay business tabs") { screen(flow) is PayBusinessTabbedFragment }
        // The business picker's pick: the configuration's DStv business.
        flow.openDetails(ContactBean("DStv Mocambique", "450450", "", false))
        val form = form(flow)
        assertEquals("450450", rowText(form, 0))
        typeRow(form, 1, "4012345678")
        type(form, R.id.amount, "900")
        pay(dashboard, flow, form)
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
        val form = form(openQuickAction(dashboard, ActionFlow.GOVERNMENT_BILL))
        typeRow(form, 0, "991234567890")
        type(form, R.id.amount, "300")
        pay(dashboard, form.parentFragment as MoveMoneyFragment, form)
        assertEquals(BigDecimal("2200.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("300.00"), backend.businessBalanceOf("600100"))
        assertEquals("991234567890", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun anaPaysIntoHerBankAccount() {
        val dashboard = loginToDashboard()
        val flow = openQuickAction(dashboard, ActionFlow.PAY_INTO_BANK)
        val form = form(flow)
        // The bank row's picker, then the bank picked there.
        row(form, 0).findViewById<View>(R.id.send_to_input_picker).performClick()
        flow.openDetails(ContactBean("Millennium BIM", "800100", "", false, "Bank"))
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

    private fun row(form: MoveMoneyFormFragment, position: Int): View {
        val list = form.requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun rowText(form: MoveMoneyFormFragment, position: Int): String =
        row(form, position).findViewById<EditText>(R.id.send_to_input_text).text.toString()

    /** Types text into the text input of the form's row at position. */
    private fun typeRow(form: MoveMoneyFormFragment, position: Int, text: String) {
        row(form, position).findViewById<EditText>(R.id.send_to_input_text).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Continue, the confirmation (showing fee), the PIN pad, then the done screen. */
    private fun pay(dashboard: DashboardActivity, flow: MoveMoneyFragment, form: MoveMoneyFormFragment, fee: String = "0") {
        val next = form.requireView().findViewById<View>(R.id.buttonNext)
        assertTrue(next.isEnabled)
        next.performClick()
        waitFor("the confirmation") {
            screen(flow) is MoveMoneyConfirmationFragment && screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled
        }
        assertEquals(BigDecimal(fee), flow.transactionViewModel.transaction.confirmation.value!!.data!!.transactionConfirmationItems
            .filterIsInstance<PaymentItem.FeeAmount>().single().amount!!.stripTrailingZeros())
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
    }
}
