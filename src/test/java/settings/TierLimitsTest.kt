package settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import d.a.a.a.a.b.a.l.tierlimits.TierLimitsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pin.PinFlowTestBase

/**
 * The settings' tier and limits ask the backend for the customer's info and show the
 * tier its trust level stands for (the seed's trust level 2 is tier 1), with the invitation to
 * the next tier.
 */
@RunWith(RobolectricTestRunner::class)
class TierLimitsTest : PinFlowTestBase() {

    @Test
    fun theLimitsShowTheCustomersTier() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_settings)
        val settings = topScreen(dashboard)!!
        tapRow(settings.requireView().findViewById<RecyclerView>(R.id.menu_list_content),
            dashboard.getString(R.string.settings_tier_limits_title))
        val tier = settings.childFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue("shown: $tier", tier is TierLimitsFragment)
        val view = tier!!.requireView()
        waitFor("the tier") { view.findViewById<View>(R.id.tierLimitsScrollView).visibility == View.VISIBLE }
        // The customer's name comes from the post-login task's KYC request.
        assertEquals(dashboard.getString(R.string.tier_limits_header_title, "Ana", "1"),
            view.findViewById<TextView>(R.id.tierLimitsSubtitle).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tierFooterLayout).visibility)
        assertEquals(dashboard.getString(R.string.tier_limits_footer_title, "2"),
            view.findViewById<TextView>(R.id.tierFooterTitle).text.toString())
    }
}
