package d.a.a.a.a.menu

import androidx.annotation.StringRes
import app.menu.model.MenuItems
import d.a.a.a.fragment.BackHandlingFragment

/**
 * A screen showing one menu through a [MenuAdapter]. Its arguments: the menu ("bundle_items"),
 * the title ("bundle_title", a string resource) and whether the toolbar shows an Up arrow
 * ("bundle_has_back_button", true when missing).
 */
abstract class BaseMenuFragment(tag: String) : BackHandlingFragment(tag) {

    internal lateinit var adapter: MenuAdapter

    /** The menu to show; null when none was given. */
    val menuItem: MenuItems.MenuItem? by lazy { arguments?.getParcelable<MenuItems.MenuItem>("bundle_items") }

    val displayHome: Boolean by lazy { arguments?.getBoolean("bundle_has_back_button", true) ?: true }

    /** The title given in the arguments, 0 when none was. */
    @StringRes
    open fun getTitleRes(): Int = arguments?.getInt("bundle_title", 0) ?: 0

    /** The toolbar's title: the given one, else the menu's own. */
    @StringRes
    fun getToolbarTitleRes(): Int = getTitleRes().takeIf { it != 0 } ?: menuItem?.stringResId() ?: 0
}
