package app.menu.data

import app.config.entity.DynamicScreenItem
import app.movemoney.type.MoveMoneyType
import app.ui.StringResolver
import app.util.getDynamicScreenType
import app.util.getDynamicScreens
import app.util.orEmpty2
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import app.menu.model.MenuItems
import app.menu.model.MenuItems.MenuItem
import app.menu.model.MenuItems.MenuItem.BundleListItems
import app.menu.model.MenuItems.MenuItem.DynamicItem
import app.menu.model.MenuItems.MenuItem.MoveMoneyItem
import app.feature.FeatureToggles
import app.feature.FeatureToggles.DeviceConfig

/**
 * Being an object, this menu is built once per process, on first access.
 */
object MoveMoneyMenu : MenuItems() {

    /**
     * Device flags and dynamic screens are read only here, so later config changes stay hidden
     * until the process restarts.
     */
    val moveMoneyMenu: MenuItem = run {

        val menus = ArrayList<MenuItem>()

        val moveMoneyItems = ArrayList<MenuItem>()

        moveMoneyItems.add(
            MoveMoneyItem(
                name = R.string.title_send_money,
                description = R.string.move_money_menu_make_payment,
                iconResId = R.drawable.ic_pay_person,
                destination = MoveMoneyType.PayPerson
            )
        )

        // With no braces, the if guards only the add that follows.
        if (DeviceConfig.isSendToManyEnabled())

            moveMoneyItems.add(
                MoveMoneyItem(
                    name = R.string.move_money_menu_send_money_to_many,
                    description = R.string.move_money_menu_send_money_to_many,
                    iconResId = R.drawable.ic_send_money_many,
                    destination = MoveMoneyType.SendToMany,
                    featureFlags = 2
                )
            )

        // Opens the payment flow's pay bill / pay merchant tabs (PayBusinessTabbedFragment).
        moveMoneyItems.add(
            MoveMoneyItem(
                name = R.string.ds_screen_title_pay_business,
                description = R.string.move_money_menu_make_payment,
                iconResId = R.drawable.ic_business,
                destination = MoveMoneyType.PayBusiness,
                featureFlags = 5
            )
        )

        // The merchant entry appears only when that screen type is configured.
        getDynamicScreenType(DynamicScreenItem.DynamicSectionType.PAY_MERCHANT)?.let {

            moveMoneyItems.add(
                DynamicItem(
                    title = StringResolver.getString(MPesaApplication.getAppContext(), nameSelector = it.nameKey),
                    categoryId = it.categoryId,
                    eventId = it.eventId.orEmpty2(),
                    featured = it.isFeatured,
                    featureFlags = 3,
                    iconUrl = it.icon
                )
            )
        }

        getDynamicScreens(DynamicScreenItem.DynamicSectionType.PAY_INTO_BANK)?.let {

            // Skipped both when there are no bank screens and when the list is empty.
            if (it.isNotEmpty()) {

                val entries = ArrayList<MenuItem>()

                entries.addAll(it.map { bank ->
                    DynamicItem(
                        title = StringResolver.getString(MPesaApplication.getAppContext(), nameSelector = bank.nameKey),
                        categoryId = bank.categoryId,
                        eventId = bank.eventId.orEmpty2(),
                        featured = bank.isFeatured,
                        iconUrl = bank.icon
                    )
                })

                moveMoneyItems.add(
                    BundleListItems(
                        name = R.string.move_money_menu_pay_into_bank,
                        description = R.string.move_money_menu_make_payment,
                        iconResId = R.drawable.ic_menu_bank,
                        entries = entries,
                        featureFlags = 2
                    )
                )
            }
        }

        moveMoneyItems.add(
            MoveMoneyItem(
                name = R.string.move_money_menu_bci_pos,
                description = R.string.move_money_menu_withdraw_cash,
                iconResId = R.drawable.ic_move_money_bci_pos,
                destination = MoveMoneyType.WithdrawBciPos,
                featureFlags = 4
            )
        )

        // Insertion order is display order: pay person, send to many, business, merchant, bank,
        // then POS withdrawal.
        menus.add(BundleListItems(
            name = R.string.move_money_menu_make_payment,
            description = R.string.title_move_money,
            iconResId = R.drawable.ic_make_payment,
            entries = moveMoneyItems
        ))

        // The withdraw bundle always follows payments and is not behind any device flag.
        menus.add(WithdrawMenu().withdrawMenu)

        // Reversing an earlier payment by its transaction id follows, where reversals are on.
        if (FeatureToggles.isReversalEnabled())
            menus.add(MoveMoneyItem(
                name = R.string.reverse_transaction_button,
                description = R.string.reverse_transaction_dialog_message,
                iconResId = R.drawable.ic_payment,
                destination = MoveMoneyType.ReverseTransaction
            ))

        // As the last expression of run, this bundle becomes moveMoneyMenu.
        BundleListItems(
            name = R.string.title_move_money,
            entries = menus
        )
    }
}
