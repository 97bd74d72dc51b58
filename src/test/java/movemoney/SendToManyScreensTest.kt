package movemoney

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.app.AlertDialog
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyFragment
import app.calmelin.done.MoveMoneyToManyDoneFragment
import app.calmelin.done.MultipleContactSelectionFragment
import app.wallet.mobile.presentation.core.information.InformationType
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Through the screens: from the payments menu's "Send money to many", Ana picks three of
 * her device contacts and sends each 100; the confirmation lists them, her PIN pays each one and
 * the done screen shows each result. A list whose numbers are all invalid opens the information
 * screen; back at the choice, a list with one invalid number pays the rest.
 */
@RunWith(RobolectricTestRunner::class)
class SendToManyScreensTest : PaymentScreensTestBase() {

    @Test
    fun anaSendsToThreeCustomers() {
        seedContacts("Joao" to "258840000002", "Lurdes" to "258840000004", "Celso" to "258840000005")
        val dashboard = loginToDashboard()
        val flow = openSendToMany(dashboard)
        pick(flow, "100", "Joao", "Lurdes", "Celso")

        val confirmation = confirmation(flow, "Joao Sitoe", "Lurdes Nhantumbo", "Celso Macuacua")
        payWithPin(dashboard, confirmation)

        waitFor("the done screen") { screen(flow) is MoveMoneyToManyDoneFragment }
        assertEquals(BigDecimal("2185.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
        assertEquals(BigDecimal("100.00"), backend.balanceOf("258840000004"))
        assertEquals(BigDecimal("100.00"), backend.balanceOf("258840000005"))
        val done = shown(screen(flow)!!.requireView().findViewById(R.id.rvConfirmationRecipients))
        listOf("Joao Sitoe", "Lurdes Nhantumbo", "Celso Macuacua").forEach { assertTrue(done.toString(), it in done) }
        assertTrue(done.toString(), dashboard.getString(R.string.send_money_to_many_payment_transaction_failed) !in done)
    }

    @Test
    fun anInvalidNumberShowsTheInformationScreenAndTheRestGoesOn() {
        seedContacts("Joao" to "258840000002", "Old phone" to "12345")
        val dashboard = loginToDashboard()
        val flow = openSendToMany(dashboard)

        // Only the invalid number: the information screen; its Edit goes back to the choice.
        pick(flow, "100", "Old phone")
        var info: android.content.Intent? = null
        waitFor("the information screen") {
            info = shadowOf(dashboard).nextStartedActivityForResult?.intent
            info?.component?.className == InformationActivity::class.java.name
        }
        assertEquals(InformationType.InvalidMsisdns.name, info!!.getStringExtra("information_type"))
        shadowOf(dashboard).receiveResult(info, Activity.RESULT_FIRST_USER + 2, null)
        waitFor("the choice of recipients") { screen(flow) is MultipleContactSelectionFragment }

        // With Joao too, the invalid number is marked and the rest is paid.
        pick(flow, "100", "Joao", "Old phone")
        val confirmation = confirmation(flow, "Joao Sitoe", dashboard.getString(R.string.send_money_to_many_invalid_number))
        confirmation.findViewById<View>(R.id.buttonPayNow).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        givePin(dashboard)

        waitFor("the done screen") { screen(flow) is MoveMoneyToManyDoneFragment }
        assertEquals(BigDecimal("2395.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
        assertTrue("Joao Sitoe" in shown(screen(flow)!!.requireView().findViewById(R.id.rvConfirmationRecipients)))
    }

    /** The send-to-many flow, opened from the home screen's payments menu. */
    private fun openSendToMany(dashboard: DashboardActivity): MoveMoneyFragment {
        pickMenuEntry(dashboard, R.id.action_move_money)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_make_payment))
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_send_money_to_many))
        return topScreen(dashboard) as MoveMoneyFragment
    }

    /** On the choice of recipients: the amount each gets, the contacts named (the picker's "all" tab), Continue. */
    private fun pick(flow: MoveMoneyFragment, amount: String, vararg names: String) {
        waitFor("the choice of recipients") { screen(flow) is MultipleContactSelectionFragment }
        val selection = screen(flow)!!
        selection.requireView().findViewById<EditText>(R.id.amount).setText(amount)
        val manager = selection.childFragmentManager.findFragmentById(R.id.fragmentContent)!!
        val list = allContacts(manager, *names)
        names.forEach { tapRow(list, it) }
        shadowOf(Looper.getMainLooper()).idle()
        manager.childFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView().findViewById<View>(R.id.action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The confirmation, once it shows all of texts (the names the details requests returned). */
    private fun confirmation(flow: MoveMoneyFragment, vararg texts: String): View {
        waitFor("the confirmation") {
            (screen(flow) as? MoveMoneyConfirmationFragment)?.let { c ->
                val rows = shown(c.requireView().findViewById(R.id.rvConfirmationRecipients))
                texts.all { it in rows } && c.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled
            } == true
        }
        return screen(flow)!!.requireView()
    }
}
