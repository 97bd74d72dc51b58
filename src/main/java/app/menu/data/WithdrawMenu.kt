/*
 * Defines a fixed withdraw-cash bundle with agent and ATM entries; no toggles or dynamic lookups
 * are involved.
 */
package app.menu.data

import app.movemoney.type.MoveMoneyType
import com.ixvoza.mpesa.R
import app.menu.model.MenuItems
import app.menu.model.MenuItems.MenuItem
import app.menu.model.MenuItems.MenuItem.BundleListItems
import app.menu.model.MenuItems.MenuItem.MoveMoneyItem

class WithdrawMenu : MenuItems() {

    /**
     * This bundle is built on each construction, and MoveMoneyMenu takes it as its second
     * top-level entry. The entries are an ArrayList in display order, agent first and then ATM,
     * and the ATM row reuses the bundle's icon.
     */
    val withdrawMenu: MenuItem =
        BundleListItems(
            name = R.string.move_money_menu_withdraw_cash,
            description = R.string.title_move_money,
            iconResId = R.drawable.ic_withdraw_cash,
            entries = arrayListOf(
                MoveMoneyItem(
                    name = R.string.move_money_menu_agent,
                    description = R.string.move_money_menu_withdraw_cash,
                    iconResId = R.drawable.ic_withdraw_agent,
                    destination = MoveMoneyType.WithdrawAgent
                ),
                MoveMoneyItem(
                    name = R.string.move_money_menu_atm,
                    description = R.string.move_money_menu_withdraw_cash,
                    iconResId = R.drawable.ic_withdraw_cash,
                    destination = MoveMoneyType.WithdrawAtm
                )
            )
        )
}
