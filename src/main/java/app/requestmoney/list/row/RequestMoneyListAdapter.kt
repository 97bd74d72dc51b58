/*
 * Fills a RecyclerView with RequestMoneyItem entries that are either request rows or section
 * separators, mapping each item type to a view type and inflating and binding the matching holder.
 * The list type given as viewTypeSource (sent or received) goes into every RequestMoneyViewHolder
 * and decides which party of each request is shown. submitList also reports to the host whether
 * the list is empty through updateEmptyView. DividerFilter lets a divider decoration leave out
 * separator rows.
 */
package app.requestmoney.list.row

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.requestmoney.ItemClickListener
import app.requestmoney.RequestMoneyItem
import app.ui.decoration.DividerFilter
import com.ixvoza.mpesa.R

class RequestMoneyListAdapter(private val context: Context,
                              private val updateEmptyView: (Boolean) -> Unit,
                              private val viewTypeSource: Int, private val listener: ItemClickListener)
    : ListAdapter<RequestMoneyItem, RecyclerView.ViewHolder>(RequestMoneyDiffCallback()), DividerFilter {

    // View types: 0 is a request row, 1 is a section separator
    override fun shouldSkipDivider(position: Int, view: RecyclerView): Boolean {
        // The divider decoration asks this for each position, and separator rows get no divider.
        return getItemViewType(position) == 1
    }

    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over ItemType: both divider kinds share the separator layout, and
        // the separator holder tells them apart by item.type when binding.
        return when (getItem(position).type) {
            RequestMoneyItem.ItemType.REQUESTS_DIVIDER, RequestMoneyItem.ItemType.PENDING_DIVIDER -> 1
            RequestMoneyItem.ItemType.REQUEST -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RequestMoneyViewHolder -> {
                // A REQUEST item whose requestMoney is null is neither bound nor given a new click
                // listener.
                getItem(position).let { item ->
                    item.requestMoney?.let { requestMoney ->
                        // 0 lists sent requests, 1 received requests
                        when (holder.viewType) {
                            // holder.viewType holds the list type taken from viewTypeSource, not
                            // the item view type: a sent list shows the receiver's name and
                            // number, a received list shows the sender's.
                            0 -> {
                                holder.bind(requestMoney.receiver.name, requestMoney.receiver.phoneNumber, requestMoney.amount, requestMoney.status.name)
                            }
                            1 -> {
                                holder.bind(requestMoney.sender.name, requestMoney.sender.phoneNumber, requestMoney.amount, requestMoney.status.name)
                            }
                        }

                        // The listener is set again on each bind so that a recycled row's click
                        // carries the request it shows now.
                        holder.view.setOnClickListener(RequestMoneyClickListener(holder, requestMoney))
                    }
                }
            }
            is SeparatorViewHolder -> {
                // REQUESTS_DIVIDER gets the requests section title, and any other separator type,
                // which is PENDING_DIVIDER, gets the pending title.
                getItem(position).let { item ->
                    holder.separatorView.text = holder.view.context.getString(
                        if (item.type == RequestMoneyItem.ItemType.REQUESTS_DIVIDER) R.string.request_money_requests_list_requests_section_title
                        else R.string.request_money_requests_list_pending_section_title
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType returns only 0 or 1; any other view type still falls back to a request
        // row.
        val rowView = when (viewType) {
            0 -> {
                LayoutInflater.from(context).inflate(R.layout.request_money_list_row, parent, false)
                        .run { RequestMoneyViewHolder(this, viewTypeSource, listener) }
            }
            1 -> {
                LayoutInflater.from(context).inflate(R.layout.request_money_list_separator_row, parent, false)
                        .run { SeparatorViewHolder(this) }
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.request_money_list_row, parent, false)
                        .run { RequestMoneyViewHolder(this, viewTypeSource, listener) }
            }
        }

        return rowView
    }

    /**
     * The empty state is reported as soon as the list is handed over, while ListAdapter diffs in
     * the background, so the callback can run before the shown rows change; a null list throws at
     * the non-null assertion.
     */
    override fun submitList(list: List<RequestMoneyItem>?) {
        super.submitList(list)
        updateEmptyView.invoke(list!!.isEmpty())
    }

    /**
     * areItemsTheSame uses RequestMoneyItem equality, and areContentsTheSame compares request IDs.
     * Two separator items both have a null requestMoney, so null == null makes their contents
     * count as the same.
     */
    class RequestMoneyDiffCallback : DiffUtil.ItemCallback<RequestMoneyItem>() {
        override fun areItemsTheSame(oldItem: RequestMoneyItem, newItem: RequestMoneyItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: RequestMoneyItem, newItem: RequestMoneyItem): Boolean {
            return oldItem.requestMoney?.requestMoneyId == newItem.requestMoney?.requestMoneyId
        }
    }
}
