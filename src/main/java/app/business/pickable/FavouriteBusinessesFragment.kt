/*
 * Shows the business and bank picker screen, which also manages favourites. When the user is
 * logged in, it shows three tabs (favourites, recents, all) in a ViewPager2, and each tab is a
 * BusinessesListFragment. Otherwise it places only the All list in a single content container. The
 * "type" argument is decoded as an ActivityType ordinal. It chooses the toolbar title and the
 * starting tab, and it is passed to every list. Search text goes to the parent fragment's
 * BusinessManagerViewModel, whose pagePosition events later switch tabs.
 */
package app.business.pickable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ScreenName
import app.contacts.ActivityType
import app.contacts.ContactsTabType
import d.a.a.a.fragment.BaseFragment
import app.livedata.EventObserver
import app.util.isLoggedIn
import app.util.putEnum
import app.util.setChildFragment
import app.util.setupSearchView
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FavouriteBusinessesFragment : BaseFragment(ScreenName.FavouriteBusinesses.name),
    SearchView.OnQueryTextListener {

    /**
     * The view model is scoped to the parent fragment, so this must be a nested fragment, or
     * requireParentFragment throws on first access.
     */
    private val viewModel by lazy { requireParentFragment().getViewModel<BusinessManagerViewModel>() }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        setupSearchView(menu.findItem(R.id.action_search), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The two layouts must match onViewCreated: the logged-in one needs viewPager and
        // tabsLayout, the other one needs fragmentContent.
        return if (isLoggedIn()) {
            inflater.inflate(R.layout.fragment_tabs, container, false)
        } else {
            inflater.inflate(R.layout.fragment_content, container, false)
        }
    }

    /**
     * Submitting and typing both push the query to the view model, and returning true marks the
     * event as handled.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        viewModel.updateSearchQuery(query)
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        viewModel.updateSearchQuery(newText)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity
        if (activity is AppCompatActivity) {
            val supportActionBar = activity.supportActionBar
            if (supportActionBar != null) {
                // set title based on activity type
                val activityType = arguments?.run {
                    // Bundle.getInt returns 0 for a missing key, so a missing "type" picks
                    // ActivityType.values()[0]. A negative value picks MANAGE_BUSINESSES, and a
                    // too-large ordinal throws.
                    val ordinal = getInt("type")
                    if (ordinal >= 0) ActivityType.values()[ordinal] else ActivityType.MANAGE_BUSINESSES
                }
                // With no arguments at all, activityType is null here, and the else branch gives
                // the manage-favourites title.
                val title = when (activityType) {
                    ActivityType.SELECT_BUSINESS_ONLY -> getString(R.string.business_select_business)
                    ActivityType.SELECT_BANK_ONLY -> getString(R.string.bank_select_bank)
                    else -> getString(R.string.settings_manage_favourites_title)
                }
                supportActionBar.title = title
                supportActionBar.setDisplayHomeAsUpEnabled(true)
                supportActionBar.setDisplayShowHomeEnabled(true)
                // The search menu is enabled only when an action bar exists, so without one
                // onCreateOptionsMenu never installs the search view.
                setHasOptionsMenu(true)
            }
        }

        // if the user not logged in, show the All screen directly and return
        if (!isLoggedIn()) {
            val containerId = R.id.fragmentContent
            val tabType = ContactsTabType.ALL
            val activityType = activityType
            val fragmentTag = fragmentTag(2)  // Tab ALL has index 2
            val fragment = BusinessesListFragment().apply {
                arguments = Bundle().apply {
                    putEnum("type", tabType)
                    putEnum("activityType", activityType)
                }
                customTag = fragmentTag
            }
            // This branch returns before any ViewPager2 setup, so a logged-out user gets no tabs
            // and no pagePosition observer.
            setChildFragment(containerId, fragment)
            return
        }


        val viewPager: ViewPager2 = requireView().findViewById(R.id.viewPager)
        viewPager.adapter = TabsAdapter(this)

        // These titles must match the TabLayoutMediator titles below, and they use the same
        // ContactsTabType ordinals. Any other page number throws.
        requireView().findViewById<LibTabLayout>(R.id.tabsLayout).setTabChangeListener(object : LibTabLayout.TabTitleProvider {
            override fun getTabTitle(pageNumber: Int): String {
                return when (pageNumber) {
                    ContactsTabType.FAVOURITES.ordinal -> requireContext().getString(R.string.contacts_tab_favourites)
                    ContactsTabType.RECENTS.ordinal -> requireContext().getString(R.string.contacts_tab_recents)
                    ContactsTabType.ALL.ordinal -> requireContext().getString(R.string.contacts_tab_all)
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                }
            }
        })

        // Passing false as the smooth-scroll flag makes SELECT_BUSINESS open directly on the All
        // tab without animating across the earlier pages.
        if (activityType == ActivityType.SELECT_BUSINESS) {
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(ContactsTabType.ALL.ordinal, false)
        }


        // Attach TabLayout to ViewPager2
        TabLayoutMediator(
            requireView().findViewById(R.id.tabsLayout),
            requireView().findViewById(R.id.viewPager)
        ) { tab, position ->
            // Set the tab title based on position
            tab.text = when (position) {
                ContactsTabType.FAVOURITES.ordinal -> requireContext().getString(R.string.contacts_tab_favourites)
                ContactsTabType.RECENTS.ordinal -> requireContext().getString(R.string.contacts_tab_recents)
                ContactsTabType.ALL.ordinal -> requireContext().getString(R.string.contacts_tab_all)
                else -> throw IllegalArgumentException("Invalid number of fragments")
            }
        }.attach()

        // Switch to the tab index emitted by the view model
        viewModel.pagePosition.observe(viewLifecycleOwner, EventObserver { count ->
            viewPager.setCurrentItem(count, false)
        })


    }

    /**
     * This is the same decoding as the title block, but with no arguments it falls back to
     * MANAGE_BUSINESSES instead of null. Being lazy, it is read once and then fixed.
     */
    private val activityType: ActivityType by lazy {
        arguments?.let {
            val ordinal = it.getInt("type")
            if (ordinal >= 0) ActivityType.values()[ordinal] else ActivityType.MANAGE_BUSINESSES
        } ?: ActivityType.MANAGE_BUSINESSES
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps a tab position to its screen-name tag through the ContactsTabType ordinals. For
     * example, the position equal to RECENTS.ordinal gives BusinessesListRecents, and unknown
     * positions throw.
     */
    fun fragmentTag(position: Int): String {
        return when (position) {
            ContactsTabType.FAVOURITES.ordinal -> ScreenName.BusinessesListFavourites.name
            ContactsTabType.RECENTS.ordinal -> ScreenName.BusinessesListRecents.name
            ContactsTabType.ALL.ordinal -> ScreenName.BusinessesListAll.name
            else -> throw IllegalArgumentException("Invalid number of fragments")
        }
    }

    /**
     * This adapter has exactly three pages, so getItemCount and the mappings in createFragment and
     * fragmentTag must cover the same three ordinals.
     */
    inner class TabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            val tabType = when (position) {
                ContactsTabType.FAVOURITES.ordinal -> ContactsTabType.FAVOURITES
                ContactsTabType.RECENTS.ordinal -> ContactsTabType.RECENTS
                ContactsTabType.ALL.ordinal -> ContactsTabType.ALL
                else -> throw IllegalArgumentException("Invalid number of fragments")
            }
            // Being an inner class, the adapter reads the outer fragment's lazy activityType, so
            // every tab gets the same picker type.
            val activityType = activityType
            val tag = fragmentTag(position)
            return BusinessesListFragment.newInstance(tabType, activityType, tag)
        }

    }
}
