package movemoney

import android.view.View
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/**
 * The bundle offer: Ana's daily 100 MB is on promotion, and the backend offers her the
 * weekly 1 GB when she pays for it. She takes the offer (the 1 GB is bought), or declines it (the
 * 100 MB is bought, the offer is gone and her next purchase goes straight to the PIN).
 */
@RunWith(RobolectricTestRunner::class)
class BundleOfferTest : PaymentScreensTestBase() {

    @Test
    fun anaTakesTheOffer() {
        val dashboard = loginToDashboard()
        val flow = chooseDailyBundle(dashboard)
        answerOffer(dashboard, R.id.buttonPrimary)
        waitFor("the offer's confirmation") {
            (screen(flow) as? MoveMoneyConfirmationFragment)?.view?.let { "Buy offer" in texts(it) } == true
        }
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
        assertEquals(BigDecimal("2400.00"), backend.balanceOf(ANA))
        assertEquals(listOf("NET_W_1GB"), backend.bundlesOf(ANA))
    }

    @Test
    fun anaDeclinesTheOfferAndIsNotAskedAgain() {
        val dashboard = loginToDashboard()
        val flow = chooseDailyBundle(dashboard)
        answerOffer(dashboard, R.id.buttonSecondary)
        givePin(dashboard)
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
        assertEquals(BigDecimal("2490.00"), backend.balanceOf(ANA))
        assertEquals(listOf("NET_D_100MB"), backend.bundlesOf(ANA))
        waitFor("the opt-out") { backend.bundleOfferOf(ANA) == null }

        backToHome(dashboard)
        val again = chooseDailyBundle(dashboard)
        givePin(dashboard)
        waitFor("the done screen") { screen(again) is MoveMoneyDoneFragment }
        assertEquals(BigDecimal("2480.00"), backend.balanceOf(ANA))
    }

    /** Ana's own daily 100 MB chosen from the home menu, up to its confirmation, and paid for. */
    private fun chooseDailyBundle(dashboard: DashboardActivity): MoveMoneyFragment {
        val flow = chooseBundle(dashboard, ANA, choices = listOf("Internet", "VODACOM", "Daily", "100 MB · 10.00 MZN"))
        screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
        return flow
    }

    /** The offer screen the flow opens, answered with its button buttonId. */
    private fun answerOffer(dashboard: DashboardActivity, buttonId: Int) {
        // (screens started before it are passed over)
        var request: ShadowActivity.IntentForResult? = null
        waitFor("the offer") {
            request = shadowOf(dashboard).nextStartedActivityForResult
            request?.intent?.component?.className == InformationActivity::class.java.name
        }
        val offerIntent = request!!.intent
        val offer = launch(InformationActivity::class.java, offerIntent)
        offer.findViewById<View>(buttonId).performClick()
        shadowOf(dashboard).receiveResult(offerIntent, shadowOf(offer).resultCode, shadowOf(offer).resultIntent)
        destroy(offer)
    }

    private companion object {
        const val ANA = "258840000001"
    }
}
