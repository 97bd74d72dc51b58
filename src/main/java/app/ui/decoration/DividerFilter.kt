package app.ui.decoration

import androidx.recyclerview.widget.RecyclerView

/**
 * Interface used to provide a filtering of items when adding dividers.
 *
 */
interface DividerFilter {

    /**
     * Indicates if a divider should be added or not by an instance of [DividerItemDecoration].
     *
     * @param position The position of the child view being drawn.
     * @param parent The parent of the one child view being divided.
     * @return Boolean which indicates if the item at the given position should be skipped or not.
     */
    fun shouldSkipDivider(position: Int, parent: RecyclerView): Boolean
}
