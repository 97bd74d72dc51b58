package menus

import androidx.recyclerview.widget.RecyclerView
import app.calmelin.done.MoveMoneyFragment
import app.dashboard.DashboardViewModel
import app.dashboard.ministatements.MiniStatementsFragment
import app.menu.MenuFragment
import app.movemoney.type.MoveMoneyType
import app.settings.SettingsFragment
import app.ui.viewmodel.ActionRequestBus.DashboardAction
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import pin.PinFlowTestBase

/**
 * Each entry of the home screen's menu reaches its feature. The menus and screens in
 * this build open, the move money and airtime entries in the payment flow (MoveMoneyFragment);
 * for the entries that pass an action the test also checks what the dashboard is asked to open.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardMenuTest : PinFlowTestBase() {

    @Test
    fun eachMenuEntryReachesItsFeature() {
        val dashboard = loginToDashboard()
        val bus = dashboard.getViewModel<DashboardViewModel>()

        // Move money: the payments menu, then send money asks for the pay-person form.
        pickMenuEntry(dashboard, R.id.action_move_money)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_make_payment))
        tapRow(menuList(dashboard), dashboard.getString(R.string.title_send_money))
        assertEquals(DashboardAction.DashboardActionMoveMoney(MoveMoneyType.PayPerson, false), bus.currentAction.value)
        assertTrue(topScreen(dashboard) is MoveMoneyFragment)

        // Pay business lists the businesses the configuration names; one opens its service screen.
        backToHome(dashboard)
        pickMenuEntry(dashboard, R.id.action_move_money)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_make_payment))
        tapRow(menuList(dashboard), dashboard.getString(R.string.ds_screen_title_pay_business))
        tapRow(menuList(dashboard), "Water bill")
        assertEquals(DashboardAction.BalanceActionRequest("EV-WATER", "Water bill"), bus.currentAction.value)

        backToHome(dashboard)
        pickMenuEntry(dashboard, R.id.action_withdraw)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_atm))
        assertEquals(DashboardAction.DashboardActionMoveMoney(MoveMoneyType.WithdrawAtm, false), bus.currentAction.value)

        backToHome(dashboard)
        pickMenuEntry(dashboard, R.id.action_airtime)
        assertEquals(DashboardAction.DashboardActionAirtime(MoveMoneyType.TopUp), bus.currentAction.value)
        assertTrue(topScreen(dashboard) is MoveMoneyFragment)
        backToHome(dashboard)
        pickMenuEntry(dashboard, R.id.action_request_money)
        assertEquals(DashboardAction.DashboardActionMoveMoney(MoveMoneyType.RequestMoney, false), bus.currentAction.value)
        assertTrue(topScreen(dashboard) is MoveMoneyFragment)
        backToHome(dashboard)
        pickMenuEntry(dashboard, R.id.action_services)
        assertEquals(DashboardAction.DashboardActionServices(null), bus.currentAction.value)
        backToHome(dashboard)

        pickMenuEntry(dashboard, R.id.action_statements)
        assertTrue(topScreen(dashboard) is MiniStatementsFragment)

        backToHome(dashboard)
        pickMenuEntry(dashboard, R.id.action_settings)
        val settings = topScreen(dashboard)
        assertTrue("top is $settings", settings is SettingsFragment)
        val rows = settings!!.requireView().findViewById<RecyclerView>(R.id.menu_list_content)
        tapRow(rows, dashboard.getString(R.string.settings_faq_title))
    }

    private fun menuList(dashboard: DashboardActivity): RecyclerView {
        val menu = topScreen(dashboard)
        assertTrue("top is $menu", menu is MenuFragment)
        return menu!!.requireView().findViewById(R.id.menu_list_content)
    }
}
