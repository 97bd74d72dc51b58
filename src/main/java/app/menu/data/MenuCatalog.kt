/*
 * Holds the default move-money menu and a shared mutable list of service items that starts empty.
 */
package app.menu.data

import d.a.a.a.a.b.c.servicemodel.ServiceItem

object MenuCatalog {

    val defaultMenu = MoveMoneyMenu.moveMoneyMenu
    val menuItems = ArrayList<ServiceItem>()
}
