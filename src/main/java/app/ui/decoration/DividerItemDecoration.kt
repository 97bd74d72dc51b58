package app.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.roundFloat

/**
 * An implementation of [RecyclerView.ItemDecoration]
 * to draw a separator between list items.
 *
 * @constructor Constructor for the divider item decoration.
 * @param context Context to instantiate the divider.
 * @param orientation The orientation for the list
 * ( [LinearLayoutManager.VERTICAL]
 * or [LinearLayoutManager.HORIZONTAL]).
 * @param drawableRes The drawable resource to be used as divider.
 * @param skipLast Boolean value which indicates if the last item
 * should be skipped when drawing.
 * @param filter An instance of [DividerFilter]
 * which allows to filter the items that within the drawing process.
 * @param skipFirst Boolean value which indicates if the first item
 * should be skipped when drawing.
 */
class DividerItemDecoration(
  val context: Context,
  val orientation: Int,
  drawableRes: Int,
  val skipLast: Boolean = false,
  val filter: DividerFilter? = null,
  val skipFirst: Boolean = true
) : RecyclerView.ItemDecoration() {

  private val divider: Drawable? = ContextCompat.getDrawable(context, drawableRes)
  private val bounds = Rect()

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val position = parent.getChildAdapterPosition(view)
    val count = parent.adapter?.itemCount ?: 0

    if (skipLast && position == count - 1) return

    if (filter?.shouldSkipDivider(position, parent) == true) return

    val d = divider
    if (d == null) {
      outRect.set(0, 0, 0, 0)
      return
    }
    if (orientation == LinearLayoutManager.VERTICAL) {
      outRect.set(0, 0, 0, d.intrinsicHeight)
    } else {
      outRect.set(0, 0, d.intrinsicWidth, 0)
    }
  }

  override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    val divider = this.divider
    if (parent.layoutManager == null || divider == null) return

    if (orientation == LinearLayoutManager.VERTICAL) {
      canvas.save()
      val left: Int
      val right: Int
      if (parent.clipToPadding) {
        left = parent.paddingLeft
        right = parent.width - parent.paddingRight
        canvas.clipRect(
          left,
          parent.paddingTop,
          right,
          parent.height - parent.paddingBottom
        )
      } else {
        left = 0
        right = parent.width
      }

      val childCount = parent.childCount
      for (i in 0 until childCount) {
        val child = parent.getChildAt(i)
        val position = parent.getChildAdapterPosition(child)

        if (!skipFirst && i == 0) {
          parent.getDecoratedBoundsWithMargins(child, bounds)
          val dividerTop = bounds.top + roundFloat(child.translationY)
          val dividerBottom = dividerTop + divider.intrinsicHeight
          divider.setBounds(left, dividerTop, right, dividerBottom)
          divider.draw(canvas)
        }

        if (skipLast && position == (parent.adapter?.itemCount ?: 0) - 1) continue

        if (filter?.shouldSkipDivider(position, parent) == true) continue

        parent.getDecoratedBoundsWithMargins(child, bounds)
        val bottom = bounds.bottom + roundFloat(child.translationY)
        val top = bottom - divider.intrinsicHeight
        divider.setBounds(left, top, right, bottom)
        divider.draw(canvas)
      }
      canvas.restore()
    } else {
      canvas.save()
      val top: Int
      val bottom: Int
      if (parent.clipToPadding) {
        top = parent.paddingTop
        bottom = parent.height - parent.paddingBottom
        canvas.clipRect(
          parent.paddingLeft,
          top,
          parent.width - parent.paddingRight,
          bottom
        )
      } else {
        top = 0
        bottom = parent.height
      }

      val childCount = parent.childCount
      for (i in 0 until childCount) {
        val child = parent.getChildAt(i)
        val position = parent.getChildAdapterPosition(child)

        if (skipLast && position == (parent.adapter?.itemCount ?: 0) - 1) continue

        if (filter?.shouldSkipDivider(position, parent) == true) continue

        parent.getDecoratedBoundsWithMargins(child, bounds)
        val right = bounds.right + roundFloat(child.translationX)
        val left = right - divider.intrinsicWidth
        divider.setBounds(left, top, right, bottom)
        divider.draw(canvas)
      }
      canvas.restore()
    }
  }
}
