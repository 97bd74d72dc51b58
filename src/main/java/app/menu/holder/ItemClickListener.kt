/*
 * Sends each click to the presenter with the bundle entry captured at construction; the clicked
 * view itself is ignored.
 */
package app.menu.holder

import android.view.View
import app.menu.model.MenuItems.MenuItem
import d.a.a.a.a.menu.MenuItemClickListener

class ItemClickListener(
    private val presenter: MenuItemClickListener,
    private val item: MenuItem.BundleListEntry
) : View.OnClickListener {

    override fun onClick(view: View) {
        presenter.onMenuItemClick(item)
    }
}
