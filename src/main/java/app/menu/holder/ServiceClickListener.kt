/*
 * Works like ItemClickListener but accepts any MenuItem; each click passes the item fixed at
 * construction to the presenter.
 */
package app.menu.holder

import android.view.View
import app.menu.model.MenuItems.MenuItem
import d.a.a.a.a.menu.MenuItemClickListener

class ServiceClickListener(
    private val presenter: MenuItemClickListener,
    private val service: MenuItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        presenter.onMenuItemClick(service)
    }
}
