package app.contacts.picker.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.entity.ContactBean
import app.contacts.ActivityType
import app.contacts.ContactsTabType
import app.ui.decoration.DividerFilter
import com.ixvoza.mpesa.R

/**
 * The rows of one tab of the business picker: the organizations of [updateList] whose name or
 * short code contain [searchText] (see [getFilter]); the favourites tab starts with a row to add a
 * favourite business. A tap on a row goes to [listener]. [updateEmptyView] is told whether no
 * organization is shown, and whether a search is on.
 */
class ContactListAdapter(
    private val context: Context,
    private val listType: ContactsTabType,
    private val activityType: ActivityType,
    private val listener: PagedHost,
    private val updateEmptyView: (showing: Boolean, searching: Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, DividerFilter {

    /** The search the rows are filtered with. */
    var searchText: String = ""

    private var contacts: List<ContactBean> = emptyList()
    private var rows: List<ContactBean> = emptyList()

    /** The tab's organizations: shown through the current search. */
    fun updateList(list: List<ContactBean>) {
        contacts = list
        filter.filter(searchText)
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.contacts_list_row, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact = rows[position]
        val view = holder.itemView
        val isAddRow = contact.contactType == ContactBean.ContactType.ADD_FAVORITE_BUSINESS
        view.findViewById<AppCompatTextView>(R.id.contactName).text = contact.label
        view.findViewById<AppCompatTextView>(R.id.contactMsisdn).apply {
            visibility = if (isAddRow) View.GONE else View.VISIBLE
            text = listOf(contact.shortCode, contact.billReference).filterNot { it.isNullOrBlank() }.joinToString(" - ")
        }
        view.findViewById<AppCompatCheckBox>(R.id.contactSelected).visibility = View.GONE
        view.setOnClickListener { listener.toggleContactSelection(contact) }
    }

    /** No divider under the add row. */
    override fun shouldSkipDivider(position: Int, parent: RecyclerView): Boolean =
        rows.getOrNull(position)?.contactType == ContactBean.ContactType.ADD_FAVORITE_BUSINESS

    /**
     * Keeps the organizations whose name or short code contain the query (ignoring case); the add
     * row is shown on the favourites tab while no search is on.
     */
    override fun getFilter(): Filter = contactFilter

    private val contactFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString().orEmpty().trim()
            val matches = if (query.isEmpty()) contacts else contacts.filter {
                it.label.orEmpty().contains(query, ignoreCase = true) || it.shortCode.orEmpty().contains(query)
            }
            return FilterResults().apply { values = matches; count = matches.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val matches = results?.values as? List<ContactBean> ?: emptyList()
            val searching = !constraint.isNullOrBlank()
            rows = if (listType == ContactsTabType.FAVOURITES && !searching)
                listOf(addRow()) + matches else matches
            notifyDataSetChanged()
            updateEmptyView(matches.isEmpty(), searching)
        }
    }

    /** The row that opens the form adding a favourite business. */
    private fun addRow() = ContactBean().apply {
        label = context.getString(R.string.businesses_add_favourite_title)
        contactType = ContactBean.ContactType.ADD_FAVORITE_BUSINESS
        businessType = if (activityType == ActivityType.SELECT_BANK_ONLY) "Bank" else "Business"
    }
}
