package daldenix.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.miniapp.MiniApp
import com.ixvoza.mpesa.R
import daldenix.list.MiniAppClickHandler

/**
 * The grid of mini apps. Filtering keeps the mini apps whose name or description contains the
 * query; updateEmptyView is told after each change whether nothing is shown and whether a query is
 * set.
 */
class DaldeNixListAdapter(
    private val context: Context,
    private val clickHandler: MiniAppClickHandler,
    private val updateEmptyView: (Boolean, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private var allItems: List<MiniApp> = emptyList()
    private var shownItems: List<MiniApp> = emptyList()
    var searchQuery = ""

    /** Shows items (none for null), filtered by the current query. */
    fun setItems(items: List<MiniApp>?) {
        allItems = items.orEmpty()
        filter.filter(searchQuery)
    }

    override fun getItemCount() = shownItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.mini_app_list_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val miniApp = shownItems[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.miniAppName).text = miniApp.name
        holder.itemView.setOnClickListener { clickHandler.onMiniAppClicked(miniApp) }
    }

    override fun getFilter(): Filter = miniAppFilter

    private val miniAppFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString().orEmpty().trim()
            val matches = if (query.isEmpty()) allItems else allItems.filter {
                it.name.contains(query, ignoreCase = true) || it.description.orEmpty().contains(query, ignoreCase = true)
            }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            shownItems = results?.values as? List<MiniApp> ?: emptyList()
            notifyDataSetChanged()
            updateEmptyView(shownItems.isEmpty(), !constraint.isNullOrBlank())
        }
    }
}
