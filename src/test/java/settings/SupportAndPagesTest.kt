package settings

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.settings.RenderWebViewFragment
import app.support.vodacom.ContactVodacomFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * The settings' contact support opens the web chat and the social pages; the privacy,
 * terms and FAQ pages show the texts of the downloaded configuration; the update entry opens the
 * app's store page.
 */
@RunWith(RobolectricTestRunner::class)
class SupportAndPagesTest : PinFlowTestBase() {

    @Test
    fun supportOpensItsPages() {
        val dashboard = loginToDashboard()
        val support = openDestination(dashboard, R.string.settings_contact_vodafone_title)
        assertTrue("shown: $support", support is ContactVodacomFragment)
        support.requireView().findViewById<android.view.View>(R.id.contactCard1).performClick()
        assertView(dashboard, dashboard.getString(R.string.mz_support_web_chat))
        support.requireView().findViewById<android.view.View>(R.id.contactCard2).performClick()
        assertView(dashboard, dashboard.getString(R.string.mz_support_facebook))
    }

    @Test
    fun eachPageShowsItsContent() {
        val dashboard = loginToDashboard()
        assertEquals("Privacy policy text", pageData(openDestination(dashboard, R.string.settings_privacy_title)))
        backToHome(dashboard)
        assertEquals("Terms and conditions text", pageData(openDestination(dashboard, R.string.settings_terms_title)))
        backToHome(dashboard)
        assertEquals("Frequently asked questions text", pageData(openDestination(dashboard, R.string.settings_faq_title)))
    }

    @Test
    fun updateOpensTheAppsStorePage() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_settings)
        tapRow(topScreen(dashboard)!!.requireView().findViewById(R.id.menu_list_content),
            dashboard.getString(R.string.settings_mpesa_update_title))
        assertView(dashboard, "market://details?id=${dashboard.packageName}")
    }

    private fun openDestination(dashboard: DashboardActivity, title: Int): Fragment {
        pickMenuEntry(dashboard, R.id.action_settings)
        val settings = topScreen(dashboard)!!
        tapRow(settings.requireView().findViewById<RecyclerView>(R.id.menu_list_content), dashboard.getString(title))
        return settings.childFragmentManager.findFragmentById(R.id.fragmentContent)!!
    }

    private fun pageData(page: Fragment): String {
        assertTrue("shown: $page", page is RenderWebViewFragment)
        return shadowOf(page.requireView().findViewById<WebView>(R.id.renderWebview)).lastLoadData.data
    }

    private fun assertView(dashboard: DashboardActivity, url: String) {
        val started = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
    }
}
