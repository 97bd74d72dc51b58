/*
 * Builds the pay-business entries from the dynamic screens of the PAY_BUSINESS section and wraps
 * them in a titled bundle. Each screen becomes a DynamicItem whose title is resolved from its name
 * key through the application context. The lookup happens when the list is built.
 */
package app.menu.data

import app.config.entity.DynamicScreenItem
import app.ui.StringResolver
import app.util.getDynamicScreens
import app.util.orEmpty2
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import app.menu.model.MenuItems
import app.menu.model.MenuItems.MenuItem
import app.menu.model.MenuItems.MenuItem.BundleListItems
import app.menu.model.MenuItems.MenuItem.DynamicItem

class BusinessPayeesMenu : MenuItems() {

    fun loadBusinessPayees(): List<MenuItem> {

        val menus = ArrayList<MenuItem>()

        // When the section lookup returns null, nothing is added and an empty list is returned
        // instead of failing. Entries keep the order the lookup returned.
        getDynamicScreens(DynamicScreenItem.DynamicSectionType.PAY_BUSINESS)?.let {

            menus.addAll(it.map { payee ->
                DynamicItem(
                    title = StringResolver.getString(MPesaApplication.getAppContext(), nameSelector = payee.nameKey),
                    categoryId = payee.categoryId,
                    eventId = payee.eventId.orEmpty2(),
                    featured = payee.isFeatured,
                    iconUrl = payee.icon
                )
            })
        }

        return menus
    }

    /**
     * This initializer runs each time an instance is constructed, so every BusinessPayeesMenu
     * calls loadBusinessPayees while it is being created.
     */
    val businessMenu: MenuItem =
        BundleListItems(
            name = R.string.ds_screen_title_pay_business,
            entries = loadBusinessPayees()
        )
}
