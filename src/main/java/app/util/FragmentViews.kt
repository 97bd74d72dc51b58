package app.util

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import app.config2.AppCore

/**
 * Shows fragment in containerId of this fragment's own child fragments, in place of the one there.
 */
fun Fragment.setChildFragment(containerId: Int, fragment: Fragment) {
    childFragmentManager.beginTransaction()
        .replace(containerId, fragment, fragment.javaClass.simpleName)
        .commit()
}

/**
 * Makes the search action's view report queries to listener.
 */
fun Fragment.setupSearchView(searchItem: MenuItem?, listener: SearchView.OnQueryTextListener) {
    (searchItem?.actionView as? SearchView)?.setOnQueryTextListener(listener)
}

/**
 * The same as [Fragment.setupSearchView], for the given fragment.
 */
@JvmName("setupFragmentSearchView")
fun setupSearchView(fragment: Fragment, searchItem: MenuItem?, listener: SearchView.OnQueryTextListener) =
    fragment.setupSearchView(searchItem, listener)

/**
 * Visible when isVisible, otherwise gone.
 */
fun View.setVisibilityWithDefaults(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * True once a customer is stored, the same test performActionRequest makes for requests meant for
 * authorized users only.
 */
fun isLoggedIn(): Boolean = !AppCore.getInstance().storage?.getUserName().isNullOrEmpty()
