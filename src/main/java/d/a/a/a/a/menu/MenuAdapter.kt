package d.a.a.a.a.menu

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import app.manager.AppManager
import app.mobile.money.core.util.extensions.formatAmountAndCurrency
import app.mobile.money.core.util.extensions.getDrawableResourceId
import app.mobile.money.core.util.extensions.injectLogger
import app.mobile.money.core.util.extensions.nullSafeCompare
import app.mobile.money.core.util.extensions.sortListWith
import app.ui.StringResolver
import app.requestmoney.RequestMoneyManager
import app.menu.holder.BalanceViewHolder
import app.menu.holder.ItemClickListener
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.SeparatorViewHolder
import app.menu.holder.ServiceClickListener
import app.menu.holder.TextMenuViewHolder
import app.menu.holder.TitleViewHolder
import app.mobile.money.v2.ui.menulist.model.MenuItems.MenuItem
import app.ui.decoration.DividerFilter
import com.bumptech.glide.Glide
import com.ixvoza.mpesa.R

/**
 * Renders menu rows with five view types and tells the divider decoration where to skip dividers.
 */
internal class MenuAdapter(private val listener: MenuItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() , DividerFilter {
    private var items: List<MenuItem> = ArrayList()

    init {
        injectLogger(this)
    }

    /**
     * Unknown view types fail fast; getItemViewType only returns the five constants in the
     * companion.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SEPARATOR -> SeparatorViewHolder(inflater.inflate(R.layout.separator_item, parent, false))
            TYPE_ITEM_TYPE -> MenuItemViewHolder(inflater.inflate(R.layout.menu_item, parent, false))
            TYPE_TEXT_ITEM -> TextMenuViewHolder(inflater.inflate(R.layout.menu_item_bundle, parent, false))
            TYPE_BALANCE -> BalanceViewHolder(inflater.inflate(R.layout.menu_item_current_balance, parent, false))
            TYPE_TITLE -> TitleViewHolder(inflater.inflate(R.layout.settings_app_info_item, parent, false))
            else -> throw AssertionError("Invalid view  $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MenuItemViewHolder) {
            val item = items[position]
            val clickListener = listener
            val image = holder.image
            // Icon order: a non-zero resource id, then an empty source (default action icon or
            // hidden), then the source as a drawable name, a network URL, or a fallback.
            when {
                item.iconRes() != 0 -> {
                    image.visibility = View.VISIBLE
                    image.setImageResource(item.iconRes())
                }
                item.iconSource().isNullOrEmpty() -> {
                    if (item is MenuItem.ActionItem) {
                        image.setImageResource(R.drawable.ic_action_default)
                    } else {
                        image.visibility = View.GONE
                    }
                }
                else -> {
                    val context = holder.itemView.context
                    val source = item.iconSource()!!
                    val drawableResId = context.getDrawableResourceId(source)
                    // A source naming a drawable is set directly; if setting it throws, the image
                    // is hidden instead of failing the bind.
                    image.visibility = if (drawableResId != 0) {
                        try {
                            image.setImageResource(drawableResId)
                            View.VISIBLE
                        } catch (e: Exception) {
                            holder.logger.error("Error setImageResource for id: $drawableResId + exception: $e")
                            View.GONE
                        }
                    } else if (URLUtil.isNetworkUrl(source)) {
                        Glide.with(context)
                                .load(source)
                                .c()
                                .into(image)
                        View.VISIBLE
                    } else {
                        if (item is MenuItem.ActionItem) {
                            image.setImageResource(R.drawable.ic_action_default)
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
            }

            // Text order: a ResourceItem string with the pending count, explicit text, a positive
            // string resource, then the ActionItem textKey; otherwise blank.
            var text: String? = null
            if (item is MenuItem.ResourceItem) {
                val pendingRequestMoney = holder.itemView.context.getString(item.stringResId())
                text = RequestMoneyManager.appendPendingCount(pendingRequestMoney, -1)
            } else if (item.text() != null) {
                text = item.text()
            } else if (item.stringResId() > 0) {
                text = holder.itemView.context.getString(item.stringResId())
            } else if (item is MenuItem.ActionItem) {
                text = StringResolver.getString(holder.itemView.context, textKey = item.textKey)
            }
            holder.text.text = text ?: ""
            // Action items never show a chevron; every other row does.
            holder.chevron.visibility = if (item is MenuItem.ActionItem) View.GONE else View.VISIBLE

            holder.itemView.setOnClickListener(ServiceClickListener(clickListener, item))
        } else if (holder is SeparatorViewHolder) {
            val item = items[position]
            holder.separatorText.text = holder.itemView.context.getString(item.stringResId())
        } else if (holder is TextMenuViewHolder) {
            // Only BundleMenuItem maps to TYPE_TEXT_ITEM, so this cast holds while getItemViewType
            // keeps that mapping.
            val entry = items[position] as MenuItem.BundleMenuItem
            // With a subtitle the title is bold and the description shown; without one the
            // description is hidden.
            val hasSubtitle = entry.subtitle.isNotEmpty()
            holder.text.text = entry.title
            holder.text.setTypeface(if (hasSubtitle)
                Typeface.DEFAULT_BOLD
            else
                Typeface.DEFAULT)
            if (!hasSubtitle) {
                holder.description.visibility = View.GONE
            } else {
                holder.description.text = entry.subtitle
                holder.description.visibility = View.VISIBLE
            }
            holder.itemView.setOnClickListener(ItemClickListener(listener, entry))
        } else if (holder is BalanceViewHolder) {
            // Balance comes from the first stored event; a null or empty list, a null first event
            // or a null balance all fall back to the unavailable text.
            val availableBalance: CharSequence?
            availableBalance = AppManager.getInstance()
                    .storageManager
                    .getEvents()?.let { events ->
                        if (!events.isNullOrEmpty()) {
                            events[0]?.availableBalance?.let(::formatAmountAndCurrency)
                        } else null
                    } ?: holder.itemView.context.getString(R.string.balance_unavailable)

            holder.currentBalance.text = availableBalance
        } else if (holder is TitleViewHolder) {
            // Only AppInfoMenuItem maps to TYPE_TITLE, so this cast depends on that mapping.
            val menuItem = items[position] as MenuItem.AppInfoMenuItem
            holder.title.text = holder.itemView.context
                    .getString(R.string.settings_app_version, menuItem.appVersion)
            holder.subtitle.text = holder.itemView.context
                    .getString(R.string.settings_app_copyright, menuItem.copyrightYear)

        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * This when has no else, so it must cover every MenuItem subtype; a new subtype needs a branch
     * here. BundleListHeader is drawn as the balance row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is MenuItem.SeparatorItem -> TYPE_SEPARATOR
            is MenuItem.PlainItem -> TYPE_ITEM_TYPE
            is MenuItem.TextItem -> TYPE_ITEM_TYPE
            is MenuItem.BundleListItems -> TYPE_ITEM_TYPE
            is MenuItem.IconItem -> TYPE_ITEM_TYPE
            is MenuItem.BundleMenuItem -> TYPE_TEXT_ITEM
            is MenuItem.BundleListHeader -> TYPE_BALANCE
            is MenuItem.ChevronItem -> TYPE_ITEM_TYPE
            is MenuItem.LinkItem -> TYPE_ITEM_TYPE
            is MenuItem.AppInfoMenuItem -> TYPE_TITLE
            is MenuItem.ActionItem -> TYPE_ITEM_TYPE
            is MenuItem.ResourceItem -> TYPE_ITEM_TYPE
        }
    }

    /**
     * Replaces the whole list; a null items list becomes an empty one.
     */
    fun updateMenu(menu: MenuItem.BundleListItems) {
        // avoid NullPointerException.
        items = if (menu.items != null) menu.items else ArrayList()

        // Lists of zero or one item are left as they are; longer ones are ordered by sortOrder.
        if (items.size > 1) {
            items.sortListWith(ItemComparator())
        }
    }

    override fun shouldSkipDivider(position: Int, parent: RecyclerView): Boolean {
        // True only when a following row exists, e.g. with 5 items position 3 has a next row and
        // position 4 does not.
        val nextPosition = position + 1 <= itemCount - 1
        val nextType = if (nextPosition) getItemViewType(position + 1) else null

        val viewType = getItemViewType(position)
        // No divider under balance or separator rows, nor directly above a separator.
        return viewType == TYPE_BALANCE || viewType == TYPE_SEPARATOR ||
                nextType != null && nextType == TYPE_SEPARATOR
    }

    /**
     * Orders by sortOrder; how null values rank is decided by nullSafeCompare.
     */
    private class ItemComparator : Comparator<MenuItem> {
        override fun compare(o1: MenuItem, o2: MenuItem): Int {
            val o1s = o1.sortOrder()
            val o2s = o2.sortOrder()

            return o1s.nullSafeCompare(o2s)
        }
    }

    /**
     * View type ids; all MenuItemViewHolder rows share TYPE_ITEM_TYPE.
     */
    companion object {
        private const val TYPE_SEPARATOR = 0
        private const val TYPE_ITEM_TYPE = 1
        private const val TYPE_TEXT_ITEM = 2
        private const val TYPE_BALANCE = 3
        private const val TYPE_TITLE = 4
    }
}
