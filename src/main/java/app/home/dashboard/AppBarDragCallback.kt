package app.home.dashboard

import com.google.android.material.appbar.AppBarLayout

/**
 * The bar still collapses through nested scrolling of the content, but touches on the bar itself
 * cannot drag it.
 */
class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {

    // Keeps the app bar from being dragged directly.
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
}
