/*
 * Shows one tab of businesses as a list: favourites, recents or all businesses, chosen by the type
 * argument. Each tab observes its own list in a view model taken from the grandparent fragment and
 * pushes every update into the adapter. The shared search query refilters that list. The adapter
 * reports whether it is empty and whether a search is running, and updateEmptyView turns that into
 * the right message.
 */
package app.business.pickable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ActivityType
import app.contacts.ContactsTabType
import app.contacts.picker.holder.ContactListAdapter
import d.a.a.a.fragment.BaseFragment
import app.ui.decoration.DividerItemDecoration
import app.util.orEmpty2
import app.util.putEnum
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BusinessesListFragment : BaseFragment("BusinessesList") {

    private lateinit var contactListAdapter: ContactListAdapter

    /**
     * Scoped to the parent's parent fragment, so list fragments under the same grandparent share
     * one set of lists and one search query; it throws if either parent is missing.
     */
    private val viewModel: BusinessManagerViewModel by lazy { requireParentFragment().requireParentFragment().getViewModel<BusinessManagerViewModel>() }

    private val listType: ContactsTabType by lazy {
        arguments?.let {
            // getInt returns 0 for a missing key, so a missing type gives the first constant. ALL
            // is used only for a negative value or when there are no arguments, and an index past
            // the end throws.
            val type = it.getInt("type")
            if (type >= 0) {
                ContactsTabType.values()[type]
            } else {
                ContactsTabType.ALL
            }
        } ?: ContactsTabType.ALL
    }

    private val activityType: ActivityType by lazy {
        arguments?.let {
            // Read the same way as listType: a missing key gives the first constant, and a
            // negative value gives MANAGE_BUSINESSES.
            val type = it.getInt("activityType")
            if (type >= 0) {
                ActivityType.values()[type]
            } else {
                ActivityType.MANAGE_BUSINESSES
            }
        } ?: ActivityType.MANAGE_BUSINESSES
    }

    //Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_simple_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback lets the adapter drive the empty view after each update or filter.
        contactListAdapter = ContactListAdapter(requireContext(), listType, activityType, viewModel) { showing, searching -> updateEmptyView(showing, searching) }

        val itemDecoration = DividerItemDecoration(
            requireContext(),
            1,
            R.drawable.menu_item_decorator,
            true,
            contactListAdapter
        )

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = contactListAdapter
            addItemDecoration(itemDecoration)
            // With no item animator, list and filter updates redraw at once, without change
            // animations.
            itemAnimator = null
        }

        // The All tab lists every business (ALL is the type the tabs pass, BUSINESSES its other name).
        when (listType) {
            // These observers are tied to the view lifecycle, so they stop with the view and are
            // added again if it is recreated.
            ContactsTabType.FAVOURITES -> viewModel.favourites.observe(viewLifecycleOwner) {
                requireContactAdapter().updateList(it)
            }
            ContactsTabType.RECENTS -> viewModel.recents.observe(viewLifecycleOwner) {
                requireContactAdapter().updateList(it)
            }
            ContactsTabType.ALL, ContactsTabType.BUSINESSES -> viewModel.businesses.observe(viewLifecycleOwner) {
                requireContactAdapter().updateList(it)
            }
        }

        // Each query is stored on the adapter and then passed to its filter, narrowing the current
        // tab's list to matches.
        viewModel.searchQuery.observe(viewLifecycleOwner) {
            requireContactAdapter().apply {
                searchText = it.orEmpty2()
                filter.filter(searchText)
            }
        }
    }

    /**
     * When showing is false the empty view is hidden. Otherwise a search gets the no-matches text,
     * and without a search each tab has its own empty text.
     */
    private fun updateEmptyView(showing: Boolean, searching: Boolean) {
        // Does nothing once the view is gone, since view is then null.
        view?.findViewById<LibTextView>(R.id.emptyView)?.apply {
            if (!showing) {
                visibility = View.GONE
            } else {
                text = if (searching) {
                    getString(R.string.contacts_search_no_matches)
                } else {
                    when (listType) {
                        ContactsTabType.FAVOURITES -> getString(R.string.contact_info_businesses_empty)
                        ContactsTabType.RECENTS -> getString(R.string.contacts_no_recents)
                        ContactsTabType.ALL, ContactsTabType.BUSINESSES -> getString(R.string.business_no_businesses_to_show)
                    }

                }
                visibility = View.VISIBLE
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Throws if called before onViewCreated has set the adapter.
     */
    private fun requireContactAdapter(): ContactListAdapter {
        return contactListAdapter
    }

    //Companion

    companion object {
        /**
         * The enums are stored under the keys the lazy properties read, and screenTag becomes the
         * fragment's customTag.
         */
        fun newInstance(
            type: ContactsTabType,
            activityType: ActivityType,
            screenTag: String
        ): BusinessesListFragment {
            return BusinessesListFragment().apply {
                arguments = Bundle().apply {
                    putEnum("type", type)
                    putEnum("activityType", activityType)
                }
                customTag = screenTag
            }
        }
    }
}
