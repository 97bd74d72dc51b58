/*
 * Shows a menu in a RecyclerView as separator rows, item rows and a version-title row, and as a
 * DividerFilter it decides which rows skip a divider. updateMenu swaps in the menu's children
 * sorted by sortOrder and redraws every row. getItemViewType maps each MenuItem subtype to a view
 * type; onCreateViewHolder inflates a layout from that type and onBindViewHolder fills it from the
 * same list position. Clicks on item rows go to the listener through ServiceClickListener.
 */
package d.a.a.a.a.menu

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.getDrawableResourceId
import app.util.injectLogger
import app.util.nullSafeCompare
import app.ui.StringResolver
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.SeparatorViewHolder
import app.menu.holder.ServiceClickListener
import app.menu.holder.TitleViewHolder
import app.menu.model.MenuItems.MenuItem
import app.ui.decoration.DividerFilter
import com.bumptech.glide.Glide
import com.ixvoza.mpesa.R

internal class MenuAdapter(private val listener: MenuItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() , DividerFilter {
    /**
     * Replaced as a whole by updateMenu; every position used below indexes into this list.
     */
    private var items: List<MenuItem> = ArrayList()

    private val logger by injectLogger()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types come from getItemViewType; any value without a branch throws AssertionError.
        return when (viewType) {
            TYPE_SEPARATOR -> SeparatorViewHolder(inflater.inflate(R.layout.separator_item, parent, false))
            TYPE_ITEM_TYPE -> MenuItemViewHolder(inflater.inflate(R.layout.menu_item, parent, false))
            TYPE_TITLE -> TitleViewHolder(inflater.inflate(R.layout.settings_app_info_item, parent, false))
            else -> throw AssertionError("Invalid view  $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MenuItemViewHolder) {
            val item = items[position]
            val clickListener = listener
            val image = holder.image
            // Clearing Glide on the recycled ImageView cancels a network load from an earlier
            // binding, so it can't land on this row.
            Glide.with(holder.itemView.context).clear(image)
            when {
                // Icon order: a resource id, then no source at all, then a named drawable, a
                // network URL, and finally the action-item default icon.
                item.iconRes() != 0 -> {
                    image.visibility = View.VISIBLE
                    image.setImageResource(item.iconRes())
                }
                item.iconSource().isNullOrEmpty() -> {
                    if (item is MenuItem.ActionMenuItem) {
                        image.visibility = View.VISIBLE
                        image.setImageResource(R.drawable.ic_action_default)
                    } else {
                        image.visibility = View.GONE
                    }
                }
                else -> {
                    val context = holder.itemView.context
                    val source = item.iconSource()!!
                    // A nonzero id is shown as a drawable; 0 goes on to the URL check.
                    val drawableResId = context.getDrawableResourceId(source)
                    image.visibility = if (drawableResId != 0) {
                        // setImageResource can throw if the id is not a usable drawable; the row
                        // then hides its image.
                        try {
                            image.setImageResource(drawableResId)
                            View.VISIBLE
                        } catch (e: Exception) {
                            logger.error("Error setImageResource for id: $drawableResId + exception: $e")
                            View.GONE
                        }
                    } else if (URLUtil.isNetworkUrl(source)) {
                        // Only http or https sources load here; the load finishes later, while
                        // visibility is set right away.
                        Glide.with(context)
                                .load(source)
                                .centerInside()
                                .into(image)
                        View.VISIBLE
                    } else {
                        if (item is MenuItem.ActionMenuItem) {
                            image.setImageResource(R.drawable.ic_action_default)
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
            }

            // Text order: explicit text, a positive string resource, then the ActionMenuItem
            // titleKey; otherwise blank.
            var text: String? = null
            if (item.text() != null) {
                text = item.text()
            } else if (item.stringResId() > 0) {
                text = holder.itemView.context.getString(item.stringResId())
            } else if (item is MenuItem.ActionMenuItem) {
                text = StringResolver.getString(holder.itemView.context, textKey = item.titleKey)
            }
            holder.text.text = text ?: ""
            // Action items show no chevron; every other item row does.
            holder.chevron.visibility = if (item is MenuItem.ActionMenuItem) View.GONE else View.VISIBLE

            // A new listener is set on each bind, replacing the one left from the view's earlier
            // row.
            holder.itemView.setOnClickListener(ServiceClickListener(clickListener, item))
        } else if (holder is SeparatorViewHolder) {
            val item = items[position]
            // TitleItem and HeaderMenuItem rows both arrive here and need a valid string resource
            // id.
            holder.separatorText.text = holder.itemView.context.getString(item.stringResId())
        } else if (holder is TitleViewHolder) {
            // The cast holds because only VersionItem maps to TYPE_TITLE.
            val menuItem = items[position] as MenuItem.VersionItem
            holder.title.text = holder.itemView.context
                    .getString(R.string.settings_app_version, menuItem.versionName)
            holder.subtitle.text = holder.itemView.context
                    .getString(R.string.settings_app_copyright, menuItem.currentYear)

        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * This when has no else, so it must cover every MenuItem subtype; a new subtype needs a branch
     * here.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is MenuItem.TitleItem -> TYPE_SEPARATOR
            is MenuItem.HeaderMenuItem -> TYPE_SEPARATOR
            is MenuItem.BundleListItems -> TYPE_ITEM_TYPE
            is MenuItem.ListMenuItem -> TYPE_ITEM_TYPE
            is MenuItem.MoveMoneyItem -> TYPE_ITEM_TYPE
            is MenuItem.DynamicScreenMenuItem -> TYPE_ITEM_TYPE
            is MenuItem.DynamicItem -> TYPE_ITEM_TYPE
            is MenuItem.DestinationItem -> TYPE_ITEM_TYPE
            is MenuItem.ActionMenuItem -> TYPE_ITEM_TYPE
            is MenuItem.BundleListEntry -> TYPE_ITEM_TYPE
            is MenuItem.PaymentCategoryItem -> TYPE_ITEM_TYPE
            is MenuItem.VersionItem -> TYPE_TITLE
        }
    }

    fun updateMenu(menu: MenuItem) {
        items = menu.items

        // Lists of zero or one item are left as they are; longer ones are ordered by sortOrder
        // (a stable sort, so rows without one keep their order).
        if (items.size > 1) {
            items = items.sortedWith(ItemComparator())
        }
        // Every row is rebound, since the whole list may have been reordered.
        notifyDataSetChanged()
    }

    override fun shouldSkipDivider(position: Int, parent: RecyclerView): Boolean {
        // True only when a next row exists; for 3 rows, position 2 gives 3 <= 2, false, so
        // nextType is null.
        val nextPosition = position + 1 <= itemCount - 1
        val nextType = if (nextPosition) getItemViewType(position + 1) else null

        val viewType = getItemViewType(position)
        // Separator rows and the row just before a separator skip the divider. With rows
        // separator, item, item, separator, item, positions 0, 2 and 3 skip it and 1 and 4 keep
        // it.
        return viewType == TYPE_BALANCE || viewType == TYPE_SEPARATOR ||
                nextType != null && nextType == TYPE_SEPARATOR
    }

    private class ItemComparator : Comparator<MenuItem> {
        override fun compare(o1: MenuItem, o2: MenuItem): Int {
            val o1s = o1.sortOrder()
            val o2s = o2.sortOrder()

            // How rows order, including rows with no sortOrder, depends on nullSafeCompare.
            return o1s.nullSafeCompare(o2s)
        }
    }

    companion object {
        /**
         * These values are shared by getItemViewType, onCreateViewHolder and shouldSkipDivider, so
         * they must stay distinct.
         */
        private const val TYPE_SEPARATOR = 0
        private const val TYPE_ITEM_TYPE = 1
        private const val TYPE_TEXT_ITEM = 2
        private const val TYPE_BALANCE = 3
        private const val TYPE_TITLE = 4
    }
}
