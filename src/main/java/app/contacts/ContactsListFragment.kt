package app.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.entity.ContactBean
import app.contacts.favourites.ContactListInfo
import app.contacts.favourites.ContactsPickerViewModel
import app.util.getEnum
import app.util.putEnum
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * One tab of the contacts picker: the favourites, the recents or all device contacts, filtered by
 * the search query. The view model is the one ContactsManagerFragment holds (this fragment's
 * parent is the picker, whose parent is the manager).
 */
class ContactsListFragment : BaseFragment("ContactsList") {

    private val tab by lazy { requireArguments().getEnum(ARG_TAB, ContactsTabType.ALL) }
    private val pickerType by lazy { requireArguments().getEnum(ARG_TYPE, ActivityType.MANAGE_CONTACTS) }

    private val viewModel by lazy {
        requireParentFragment().requireParentFragment().getViewModel<ContactsPickerViewModel>()
    }

    private val listAdapter = ContactsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_contacts_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.contactsList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = listAdapter
        }

        val source: LiveData<ContactListInfo> = when (tab) {
            ContactsTabType.FAVOURITES -> viewModel.contactListInfo
            ContactsTabType.RECENTS -> viewModel.recentsInfo
            else -> viewModel.allContactsInfo
        }
        source.observe(viewLifecycleOwner, Observer { showContacts() })
        viewModel.searchQuery.observe(viewLifecycleOwner, Observer { showContacts() })
    }

    /**
     * Shows the tab's list. With a query only the contacts whose name or number contain it are
     * left, without section rows.
     */
    private fun showContacts() {
        val contacts = when (tab) {
            ContactsTabType.FAVOURITES -> viewModel.contactListInfo
            ContactsTabType.RECENTS -> viewModel.recentsInfo
            else -> viewModel.allContactsInfo
        }.value?.list.orEmpty()
        val query = viewModel.searchQuery.value.orEmpty().trim()
        listAdapter.contacts = if (query.isEmpty()) contacts else contacts.filter {
            it.contactType != ContactBean.ContactType.SECTION &&
                (it.label.orEmpty().contains(query, ignoreCase = true) || it.msisdn.orEmpty().contains(query))
        }
        listAdapter.notifyDataSetChanged()
    }

    /**
     * A tap selects the contact: it is toggled in multi-select, picked in single select, and
     * made a favourite or no longer one when managing the favourites.
     */
    private fun onContactClicked(contact: ContactBean) {
        when (pickerType) {
            ActivityType.SELECT_MULTIPLE_CONTACT -> viewModel.toggleContactSelection(contact)
            ActivityType.SELECT_CONTACT -> viewModel.pickContact(contact)
            // Managing the favourites: a tap adds the contact to them or takes it off.
            ActivityType.MANAGE_CONTACTS ->
                if (contact.isFavorite) viewModel.removeFavourite(contact) else viewModel.addFavourite(contact)
            else -> logger.debug("onContactClicked contact=$contact")
        }
    }

    private inner class ContactsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var contacts: List<ContactBean> = emptyList()

        override fun getItemCount() = contacts.size

        override fun getItemViewType(position: Int) =
            if (contacts[position].contactType == ContactBean.ContactType.SECTION) VIEW_SECTION else VIEW_CONTACT

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == VIEW_SECTION) R.layout.list_section_row else R.layout.contacts_list_row
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val contact = contacts[position]
            val view = holder.itemView
            if (contact.contactType == ContactBean.ContactType.SECTION) {
                view.findViewById<AppCompatTextView>(R.id.section).text = contact.label
                return
            }
            view.findViewById<AppCompatTextView>(R.id.contactName).text = contact.label ?: contact.msisdn
            view.findViewById<AppCompatTextView>(R.id.contactMsisdn).text = contact.msisdn
            view.findViewById<AppCompatCheckBox>(R.id.contactSelected).apply {
                visibility = if (pickerType == ActivityType.SELECT_MULTIPLE_CONTACT) View.VISIBLE else View.GONE
                isChecked = contact.isPending
            }
            view.setOnClickListener { onContactClicked(contact) }
        }
    }

    companion object {
        private const val ARG_TAB = "tab"
        private const val ARG_TYPE = "type"
        private const val ARG_TAG = "screenTag"
        private const val VIEW_CONTACT = 0
        private const val VIEW_SECTION = 1

        fun newInstance(tab: ContactsTabType, type: ActivityType, screenTag: String) = ContactsListFragment().apply {
            arguments = Bundle().apply {
                putEnum(ARG_TAB, tab)
                putEnum(ARG_TYPE, type)
                putString(ARG_TAG, screenTag)
            }
        }
    }
}
