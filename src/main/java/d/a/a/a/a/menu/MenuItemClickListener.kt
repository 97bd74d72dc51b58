package d.a.a.a.a.menu

import app.menu.model.MenuItems

/**
 * Told by MenuAdapter's rows which menu row was tapped.
 */
interface MenuItemClickListener {
    fun onMenuItemClick(item: MenuItems.MenuItem)
}
