package app.customize.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.config.entity.ActionListItem
import app.menu.holder.MenuItemViewHolder
import app.menus.MenuNavigation
import app.ui.StringResolver
import app.ui.decoration.DividerFilter
import app.util.getDrawableResourceId
import com.ixvoza.mpesa.R

/**
 * The home screen's quick-action slots on the customise screen: one row per slot, showing the
 * action in it, or inviting to pick one when it is empty. Tapping a row opens the picker for that
 * slot through [navigation].
 */
class CustomizeMenuAdapter(
    private val navigation: MenuNavigation,
    private val itemTouchHelper: ItemTouchHelper
) : RecyclerView.Adapter<MenuItemViewHolder>(), DividerFilter {

    var items: ArrayList<ActionListItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder =
        MenuItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false))

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        val context = holder.itemView.context
        val action = items.getOrNull(position)
        if (action == null) {
            holder.image.setImageResource(R.drawable.ic_action_default)
            holder.text.text = context.getString(R.string.customize_menu_select_action_title)
        } else {
            val iconRes = action.icon?.let { context.getDrawableResourceId(it) } ?: 0
            holder.image.setImageResource(if (iconRes != 0) iconRes else R.drawable.ic_action_default)
            holder.text.text = StringResolver.getString(context, nameKey = action.nameKey)
        }
        holder.itemView.setOnClickListener { navigation.openMenuSelect(holder.bindingAdapterPosition) }
    }

    /** The home screen has a card for each of the first [SLOTS] actions. */
    override fun getItemCount(): Int = maxOf(items.size, SLOTS)

    override fun shouldSkipDivider(position: Int, parent: RecyclerView): Boolean = position == itemCount - 1

    companion object {
        const val SLOTS = 3
    }
}
