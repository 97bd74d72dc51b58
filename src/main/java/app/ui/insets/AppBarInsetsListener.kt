/*
 * Each time window insets arrive, sets the app bar height to the action bar size plus the top
 * system inset, and pads the bar's top by that inset so its content starts below it.
 */
package app.ui.insets

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.calmetra.android.ui.componentsLib.toolbar.LibAppBarLayout

internal class AppBarInsetsListener(
  private val appBarLayout: LibAppBarLayout
) : OnApplyWindowInsetsListener {

  override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    // Reads actionBarSize from the theme, using 0 when it is missing, and recycles the typed array
    // after reading it.
    val actionBarSize = view.context.run {
      val attrs = intArrayOf(android.R.attr.actionBarSize)
      obtainStyledAttributes(attrs).run {
        getDimensionPixelSize(0, 0)
            .also { recycle() }
      }
    }
    // With a 168px action bar and a 72px top inset, the app bar becomes 240px tall.
    val topInset = actionBarSize + insets.systemWindowInsetTop
    val lp = CoordinatorLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        topInset
    )
    appBarLayout.setPadding(0, insets.systemWindowInsetTop, 0, 0)
    // A fresh CoordinatorLayout.LayoutParams replaces the old one, so any behavior or margins set
    // on the previous params are not carried over.
    appBarLayout.layoutParams = lp
    // The insets are returned unconsumed, so other views still receive them.
    return insets
  }
}
