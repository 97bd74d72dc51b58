/*
 * Shows PickedBusinessData items as RecyclerView rows and diffs each submitted list with
 * BusinessDiffCallback. Each row shows the item's name and, only when the amount text is
 * non-empty, its formatted amount. Each row also gets a click listener that passes the item to the
 * given PickableListener. Every submitList call reports to updateEmptyView whether the new list is
 * null or empty.
 */
package app.business.pickable.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.business.pickable.PickableListener
import d.a.a.a.a.picked.PickedBusinessData
import app.util.formatAmount
import app.util.nullToEmpty
import com.ixvoza.mpesa.R

class BusinessListAdapter(
    private val context: Context,
    private val listener: PickableListener,
    val updateEmptyView: (empty: Boolean) -> Unit
) : ListAdapter<PickedBusinessData, RecyclerView.ViewHolder>(BusinessDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.pickable_business_list_row, parent, false)
        return BusinessViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only BusinessViewHolder rows are bound, and onCreateViewHolder creates no other type.
        if (holder !is BusinessViewHolder) return
        val item = getItem(position)
        holder.apply {
            businessNameView.text = item.name.nullToEmpty()
            if (item.amount.isNotEmpty()) {
                businessAmountView.text = formatAmount(item.amount.toDouble())
                businessAmountView.visibility = View.VISIBLE
            } else {
                businessAmountView.visibility = View.GONE
            }
            itemView.setOnClickListener(BusinessRowClickListener(holder, item))

        }
    }

    override fun submitList(list: List<PickedBusinessData>?) {
        super.submitList(list)
        updateEmptyView(list == null || list.isEmpty())
    }

}
