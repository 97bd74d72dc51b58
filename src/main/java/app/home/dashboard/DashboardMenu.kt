package app.home.dashboard

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.dashboard.ministatements.MiniStatementsFragment
import app.menu.MenuFragment
import app.menu.data.MoveMoneyMenu
import app.menu.data.WithdrawMenu
import app.movemoney.type.MoveMoneyType
import app.settings.SettingsFragment
import app.ui.viewmodel.ActionRequestBus
import app.util.setFragment
import com.ixvoza.mpesa.R

/**
 * The home screen's menu (menu_dashboard): each entry opens its feature. The menus and the
 * settings are put on the dashboard's back stack; the forms of move money, airtime and the
 * services are asked of the dashboard through its action bus.
 */
internal object DashboardMenu {

    fun onItemSelected(fragment: HomeFragment, itemId: Int): Boolean {
        when (itemId) {
            R.id.action_move_money -> open(fragment, MenuFragment.newInstance(MoveMoneyMenu.moveMoneyMenu, R.string.title_move_money, true))
            R.id.action_withdraw -> open(fragment, MenuFragment.newInstance(WithdrawMenu().withdrawMenu, R.string.move_money_menu_withdraw_cash, true))
            R.id.action_airtime -> fragment.viewModel.postRequest(MoveMoneyType.createModel(MoveMoneyType.TopUp))
            R.id.action_bundles -> fragment.viewModel.postRequest(MoveMoneyType.createModel(MoveMoneyType.Bundle))
            R.id.action_request_money -> fragment.viewModel.postRequest(MoveMoneyType.createModel(MoveMoneyType.RequestMoney))
            R.id.action_services -> fragment.viewModel.postRequest(ActionRequestBus.DashboardAction.DashboardActionServices(null))
            R.id.action_statements -> open(fragment, MiniStatementsFragment())
            R.id.action_settings -> open(fragment, SettingsFragment())
            else -> return false
        }
        return true
    }

    private fun open(fragment: HomeFragment, screen: Fragment) =
        setFragment(fragment.requireActivity() as AppCompatActivity, R.id.dashboard_content, screen)
}
