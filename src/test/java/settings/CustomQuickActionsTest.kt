package settings

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.dashboard.HomeFragment
import app.menus.CustomMenusFragment
import app.menus.MenuSelectFragment
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pin.PinFlowTestBase

/**
 * The user puts send money in the first quick-action slot from the settings; the home
 * screen's first card then offers it.
 */
@RunWith(RobolectricTestRunner::class)
class CustomQuickActionsTest : PinFlowTestBase() {

    @Test
    fun aChosenQuickActionShowsOnTheHomeScreen() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_settings)
        val settings = topScreen(dashboard)!!
        tapRow(settings.requireView().findViewById<RecyclerView>(R.id.menu_list_content),
            dashboard.getString(R.string.settings_page_customize_menu))
        val custom = settings.childFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue("shown: $custom", custom is CustomMenusFragment)
        tapRow(custom!!.requireView().findViewById(R.id.rv_customize_menus),
            dashboard.getString(R.string.customize_menu_select_action_title))

        val picker = settings.childFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue("shown: $picker", picker is MenuSelectFragment)
        tapRow(picker!!.requireView().findViewById(R.id.menu_list_content), dashboard.getString(R.string.title_send_money))

        waitFor("the home screen") { topScreen(dashboard) is HomeFragment }
        val home = topScreen(dashboard)!!.requireView()
        assertEquals(dashboard.getString(R.string.title_send_money), home.findViewById<TextView>(R.id.homeCardTextView0).text.toString())
    }
}
