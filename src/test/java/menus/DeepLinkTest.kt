package menus

import app.config.entity.ActionListItem
import app.config.entity.ActionType
import app.dashboard.DashboardViewModel
import app.manager.AppManager
import app.movemoney.type.MoveMoneyType
import app.ui.viewmodel.ActionRequestBus.DashboardAction
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import pin.PinFlowTestBase

/**
 * A quick action holding a deep link opens its target: mpesa://bundle asks the
 * dashboard for the bundle form, mpesa://mini-app for the services; a bundle the catalogue does
 * not have opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest : PinFlowTestBase() {

    @Test
    fun quickActionDeepLinksOpenTheirTargets() {
        val dashboard = loginToDashboard()
        val bus = dashboard.getViewModel<DashboardViewModel>()
        // The quick actions as the customise screen stores them.
        AppManager.getInstance().storageManager.saveBatches(listOf(
            link("deep_link_bundle", "mpesa://bundle?provider=MPESA&planType=DATA"),
            link("deep_link_mini_app", "mpesa://mini-app"),
            link("deep_link_unknown", "mpesa://bundle?provider=MPESA&bundleTypeName=NO_SUCH_BUNDLE")))
        // The home screen reads its quick actions as it is shown again.
        pickMenuEntry(dashboard, R.id.action_settings)
        backToHome(dashboard)

        tapCard(dashboard, R.id.homeCard0)
        val bundle = bus.currentAction.value
        assertTrue("asked: $bundle", bundle is DashboardAction.DashboardActionAirtime)
        bundle as DashboardAction.DashboardActionAirtime
        assertEquals(MoveMoneyType.Bundle, bundle.moveMoneyType)
        assertEquals("DATA", bundle.bundle!!.planType)
        backToHome(dashboard)

        tapCard(dashboard, R.id.homeCard1)
        assertEquals(DashboardAction.DashboardActionServices(null), bus.currentAction.value)
        backToHome(dashboard)

        tapCard(dashboard, R.id.homeCard2)
        assertEquals(DashboardAction.DashboardActionServices(null), bus.currentAction.value)
    }

    private fun link(name: String, uri: String) =
        ActionListItem(nameKey = name, data = ActionListItem.ActionItemData(type = ActionType.DEEP_LINK, uri = uri))

    private fun tapCard(dashboard: com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity, id: Int) {
        topScreen(dashboard)!!.requireView().findViewById<android.view.View>(id).performClick()
        android.os.Looper.getMainLooper().let { org.robolectric.Shadows.shadowOf(it).idle() }
    }
}
