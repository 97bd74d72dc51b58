/*
 * Adds a left gap before the first list item, and sizes each item view to full width when the list
 * has one item, or otherwise to three quarters of the layout manager's width.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    outRect.left = if (parent.getChildAdapterPosition(view) == 0) spacing else 0
    view.layoutParams.width = if (state.itemCount == 1) {
      ViewGroup.LayoutParams.MATCH_PARENT
    } else {
      val layoutManager = parent.layoutManager!!
      // Integer math, so a width of 1080 gives 810; this throws if the RecyclerView has no layout
      // manager.
      layoutManager.width * 3 / 4
    }
  }
}
