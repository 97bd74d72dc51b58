package movemoney

import android.view.View
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Bundles: from the dashboard Ana chooses a configured bundle step by step (bundle,
 * network, frequency, plan) and pays for it with her PIN; an empty number can't go on, and another
 * network's number is refused with the error screen.
 */
@RunWith(RobolectricTestRunner::class)
class BundlesTest : PaymentScreensTestBase() {

    @Test
    fun anaBuysADataBundleForJoao() {
        val dashboard = loginToDashboard()
        val flow = chooseBundle(dashboard, "258840000002")
        // the plan's allowance as the configuration writes it, not as money
        val confirmation = screen(flow)!!.requireView()
        shown(confirmation.findViewById(R.id.rvMoveMoneyConfirmation))
        assertEquals(listOf("DATA", "1 GB"), shown(confirmation.findViewById(R.id.bundlePlans)))
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
        assertEquals(BigDecimal("2400.00"), backend.balanceOf("258840000001"))
        assertEquals(listOf("NET_W_1GB"), backend.bundlesOf("258840000002"))
        // "purchase more" starts again at the form
        screen(flow)!!.requireView().findViewById<View>(R.id.buttonMore).performClick()
        waitFor("the form again") { screen(flow) is MoveMoneyFormFragment }
    }

    @Test
    fun anEmptyOrOtherNetworksNumberShowsTheError() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_bundles)
        val flow = topScreen(dashboard) as MoveMoneyFragment
        type(screen(flow) as MoveMoneyFormFragment, R.id.send_to_input_text, "")
        assertFalse((screen(flow) as MoveMoneyFormFragment).requireView().findViewById<View>(R.id.buttonNext).isEnabled)

        chooseBundle(dashboard, "258821234567", flow)
        payWithPin(dashboard, screen(flow)!!.requireView())
        assertEquals(ErrorCode.UNSUPPORTED_NETWORK, ErrorCodeMapper.fromServerCode(errorScreen(dashboard).getStringExtra("extra_error_code")))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }
}
