package movemoney

import android.telephony.TelephonyManager
import android.view.View
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import app.manager.AppManager
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.dashboard.withdraw.agent.fragment.WithdrawAgentOnboardingActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Through the screens: Ana gets a withdrawal code for an ATM or a BCI point of sale (by
 * SMS), which the ATM or the point of sale cashes; her first agent withdrawal explains itself; an
 * agent withdrawal from a phone without the operator's SIM fails the vicinity check, and an unknown
 * agent shows the error screen.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawScreensTest : PaymentScreensTestBase() {

    @Test
    fun anaGetsAnAtmVoucherAndTheAtmCashesIt() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_withdraw)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_atm))
        val code = confirmAndGetCode(dashboard, topScreen(dashboard) as MoveMoneyFragment)
        assertNull(backend.cashWithdrawalCode("ATM", code, BigDecimal("1000")))
        assertEquals(BigDecimal("1485.00"), backend.balanceOf("258840000001"))
        assertEquals("INVALID_VOUCHER", backend.cashWithdrawalCode("ATM", code, BigDecimal("100")))
    }

    @Test
    fun anaWithdrawsAtABciPointOfSale() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_move_money)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_make_payment))
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_bci_pos))
        val code = confirmAndGetCode(dashboard, topScreen(dashboard) as MoveMoneyFragment)
        assertEquals("INVALID_VOUCHER", backend.cashWithdrawalCode("ATM", code, BigDecimal("500")))
        assertNull(backend.cashWithdrawalCode("BCI_POS", code, BigDecimal("500")))
        assertEquals(BigDecimal("1988.00"), backend.balanceOf("258840000001"))
    }

    @Test
    fun theFirstAgentWithdrawalShowsHowItWorks() {
        val dashboard = loginToDashboard()
        val flow = openAgentWithdrawal(dashboard)
        val onboarding = shadowOf(dashboard).nextStartedActivity
        assertEquals(WithdrawAgentOnboardingActivity::class.java.name, onboarding.component!!.className)
        val screen = launch(WithdrawAgentOnboardingActivity::class.java, onboarding)
        assertTrue(dashboard.getString(R.string.withdraw_agent_onboarding_title) in texts(screen.window.decorView))
        screen.findViewById<View>(R.id.buttonPrimary).performClick()
        assertTrue(screen.isFinishing)
        destroy(screen)
        assertTrue(screen(flow) is MoveMoneyFormFragment)
        assertEquals("true", AppManager.getInstance().analyticsTracker.getSetting("was_withdrawal_agent_onboarding_shown"))

        backToHome(dashboard)
        openAgentWithdrawal(dashboard)
        assertNull(shadowOf(dashboard).nextStartedActivity)
    }

    @Test
    fun withoutTheOperatorsSimTheAgentIsNotNearby() {
        val dashboard = loginToDashboard()
        val form = screen(openAgentWithdrawal(dashboard)) as MoveMoneyFormFragment
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        type(form, R.id.send_to_input_text, "700100")
        type(form, R.id.amount, "500")
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        val flow = topScreen(dashboard) as MoveMoneyFragment
        waitFor("the confirmation") { screen(flow) is MoveMoneyConfirmationFragment && screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled }
        payWithPin(dashboard, screen(flow)!!.requireView())
        val error = errorScreen(dashboard)
        assertEquals(ErrorCode.VICINITY_CHECK, ErrorCodeMapper.fromServerCode(error.getStringExtra("extra_error_code")))
        val screen = launch(ErrorActivity::class.java, error)
        assertTrue(dashboard.getString(R.string.error_screen_vicinity_check_title) in texts(screen.window.decorView))
        destroy(screen)
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("10000.00"), backend.businessBalanceOf("700100"))
    }

    @Test
    fun anUnknownAgentShowsTheErrorScreen() {
        val dashboard = loginToDashboard()
        val flow = openAgentWithdrawal(dashboard)
        val form = screen(flow) as MoveMoneyFormFragment
        type(form, R.id.send_to_input_text, "700999")
        type(form, R.id.amount, "500")
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        assertEquals(ErrorCode.WRONG_NUMBER, ErrorCodeMapper.fromServerCode(errorScreen(dashboard).getStringExtra("extra_error_code")))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    /** The agent withdrawal, opened from the home screen's withdraw menu. */
    private fun openAgentWithdrawal(dashboard: DashboardActivity): MoveMoneyFragment {
        pickMenuEntry(dashboard, R.id.action_withdraw)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_agent))
        return topScreen(dashboard) as MoveMoneyFragment
    }

    /** Confirms the withdrawal with the PIN and gives the code the done screen says comes by SMS. */
    private fun confirmAndGetCode(dashboard: DashboardActivity, flow: MoveMoneyFragment): String {
        waitFor("the confirmation") { screen(flow) is MoveMoneyConfirmationFragment && screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled }
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
        assertTrue(dashboard.getString(R.string.form_result_element_description_sms) in texts(screen(flow)!!.requireView()))
        return Regex("\\d{6}").find(backend.sentSms("258840000001").last())!!.value
    }
}
