/*
 * Shows the contact lists for picking or managing contacts. A logged-in user gets three ViewPager2
 * tabs (favourites, recents, all), and anyone else gets a single "all" list in a content
 * container. The fragment gets its ContactsPickerViewModel from its parent fragment, so search
 * queries, selections, reloads and events pass through the view model that ContactsManagerFragment
 * also observes. It asks for READ_CONTACTS for the "all" list, reloads after a grant and leaves
 * the screen on a denial. It reacts to view-model events by opening details, updating the title
 * and continue button, or launching contact-creation screens.
 */
package app.contacts

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import com.ixvoza.mpesa.v2.ui.contacts.ContactInfoActivity
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.calmetra.android.ui.componentsLib.button.LibButton
import d.a.a.a.fragment.BaseFragment
import app.business.pickable.adapter.BusinessRowActions
import app.config.entity.ContactBean
import app.analytics.ScreenName
import app.contacts.favourites.ContactsPickerEvent
import app.contacts.favourites.ContactsPickerViewModel
import app.config2.AppConfig
import app.livedata.EventObserver
import app.util.setChildFragment
import app.util.setupSearchView
import app.util.isLoggedIn
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ContactsPickerFragment : BaseFragment("ContactsPicker"),
    SearchView.OnQueryTextListener {

    /**
     * Set by the parent before attach; it receives single picks through openDetails and the
     * multi-selection through showItems.
     */
    var selectionListener: BusinessRowActions? = null

    /**
     * Parsed the same way as in ContactsManagerFragment, so a negative value or missing arguments
     * give MANAGE_CONTACTS.
     */
    private val pickerType by lazy {
        arguments?.getInt("type")?.let { if (it >= 0) ActivityType.values()[it] else ActivityType.MANAGE_CONTACTS }
            ?: ActivityType.MANAGE_CONTACTS
    }

    /**
     * requireParentFragment throws if this fragment is not a child fragment, so it must be hosted
     * by a parent such as ContactsManagerFragment.
     */
    private val viewModel by lazy { requireParentFragment().getViewModel<ContactsPickerViewModel>() }
    /**
     * These getters look the view up on every access, so they are usable only while the view
     * exists, and only with the tabs layout.
     */
    private val viewPager get() = requireView().findViewById<ViewPager2>(R.id.viewPager)
    private val tabsLayout get() = requireView().findViewById<LibTabLayout>(R.id.tabsLayout)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops items contributed by other fragments, so only the search action remains.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        setupSearchView(searchItem, this)
    }

    /**
     * Both submit and every keystroke forward the query, so the lists filter live; returning true
     * marks the event as handled.
     */
    override fun onQueryTextSubmit(query: String?) = true.also {
        viewModel.updateSearchQuery(query)
    }

    override fun onQueryTextChange(query: String?) = true.also {
        viewModel.updateSearchQuery(query)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout must match the branch in onViewCreated: the tabs layout provides viewPager
        // and tabsLayout, and the content layout provides fragmentContent.
        return if (isLoggedIn()) {
            inflater.inflate(R.layout.fragment_tabs, container, false)
        } else {
            inflater.inflate(R.layout.fragment_content, container, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any result from the create-contact screen reloads the lists, whatever the resultCode.
        if (requestCode == CONTACTS_NEW_REQUEST_CODE) {
            viewModel.load()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, since each request here asks for the single
        // READ_CONTACTS permission.
        if (grantResults.isNotEmpty() && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                CONTACTS_RC -> {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        viewModel.load()
                    }
                }
            }
            // A grant never reaches the navigation below, whatever the request code.
            return
        }

        // A denial, or an empty result from a cancelled request, closes the picker. Outside
        // SELECT_CONTACT the elvis falls back to onBackPressed when the host is not a
        // DashboardActivity.
        when (pickerType) {
            ActivityType.SELECT_CONTACT -> {
                requireActivity().onBackPressed()
            }
            else -> {
                (activity as? DashboardActivity)?.navigateBack() ?: requireActivity().onBackPressed()
            }
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.also {
            it.title = buildTitle()
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            // The options menu, and so the search field, is enabled only when the host has a
            // support action bar.
            setHasOptionsMenu(true)
        }

        if (isLoggedIn()) {
            viewPager.adapter = ContactsPagerAdapter(this)

            // These titles and the mediator's titles must follow the adapter's page order: 0 is
            // favourites, 1 is recents and 2 is all.
            tabsLayout.setTabChangeListener(object : LibTabLayout.TabTitleProvider {
                override fun getTabTitle(position: Int): String = when (position) {
                    0 -> requireContext().getString(R.string.contacts_tab_favourites)
                    1 -> requireContext().getString(R.string.contacts_tab_recents)
                    2 -> requireContext().getString(R.string.contacts_tab_all)
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                }
            })

            TabLayoutMediator(tabsLayout, viewPager) { tab: TabLayout.Tab, i: Int ->
                tab.text = when (i) {
                    0 -> requireContext().getString(R.string.contacts_tab_favourites)
                    1 -> requireContext().getString(R.string.contacts_tab_recents)
                    2 -> requireContext().getString(R.string.contacts_tab_all)
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                }
            }.attach()


            // Lets the view model switch tabs; passing false jumps straight to the page without a
            // scroll animation.
            viewModel.pagePosition.observe(viewLifecycleOwner, EventObserver { position -> viewPager.setCurrentItem(position, false) })

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // the "all" tab needs access to the device contacts
                    if (position == 2 && !hasContactsPermission()) {
                        // This request is repeated each time tab 2 is selected while the
                        // permission is missing; a denial then closes the whole picker through
                        // onRequestPermissionsResult.
                        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), CONTACTS_RC)
                    }
                }
            })
        } else {
            // Without login, only the "all" list is shown, tagged with the same screen name as tab
            // 2.
            setChildFragment(
                R.id.fragmentContent,
                ContactsListFragment.newInstance(ContactsTabType.ALL, pickerType, getScreenTag(2))
            )

            // Asked right away here, because the only list shown needs device contacts.
            if (!hasContactsPermission()) {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), CONTACTS_RC)
            }
        }

        // The button stays null outside multi-select mode, so the observer below updates it only
        // in that mode.
        var button: LibButton? = null
        if (pickerType == ActivityType.SELECT_MULTIPLE_CONTACT) {
            // The stub is inflated once per view creation, and the found button replaces it in the
            // layout.
            button = view.findViewById<ViewStub>(R.id.button_stub).inflate().findViewById<LibButton>(R.id.action)
            button.text = getString(R.string.form_continue)
            button.setOnClickListener {
                // Hands over the view model's current selection, not a copy kept by this fragment.
                selectionListener?.showItems(viewModel.selectedContacts)
            }
        }

        viewModel.events.observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is ContactsPickerEvent.PickContact -> {
                    selectionListener?.openDetails(event.contact)
                }
                is ContactsPickerEvent.ContactSelectionUpdated -> {
                    when {
                        activity is AppCompatActivity -> (activity as AppCompatActivity).supportActionBar
                        else -> null
                    }?.apply {
                        this.title = buildTitle()
                    }

                    button?.apply {
                        // Continue is enabled only while at least one contact is selected; before
                        // the first update the layout's default state applies.
                        isEnabled = event.selectedContacts.isNotEmpty()
                    }

                }
                is ContactsPickerEvent.ContactsIdleState -> {
                    // The create-contact result comes back through onActivityResult with
                    // CONTACTS_NEW_REQUEST_CODE and triggers a reload.
                    launchCreateContact()
                }
                is ContactsPickerEvent.ContactsEmptyState -> {
                    requireContext().also { context ->
                        //Important move forward to contact details
                        val intent = ContactInfoActivity.createIntent(
                            context,
                            ContactBean.ContactType.CONTACT
                        )
                        startActivity(intent);
                    }

                }
                is ContactsPickerEvent.ApproachWarning -> {
                    // The current and maximum sizes from the event are passed to the info screen.
                    requireContext().also { context ->
                        val intent = ContactInfoActivity.createIntent(
                            context,
                            ContactBean.ContactType.CONTACT,
                            event.currentSize,
                            event.maxSize
                        )
                        startActivity(intent);
                    }

                }
                else -> {}
            }
        })
    }

    /**
     * In multi-select mode the title shows the current selection count and the configured maximum;
     * for example, 2 selected with a maximum of 10 formats the string with 2 and 10. It is rebuilt
     * on every ContactSelectionUpdated event.
     */
    private fun buildTitle(): String = when (pickerType) {
        ActivityType.SELECT_CONTACT -> getString(R.string.contacts_pick_contact_title)
        ActivityType.SELECT_MULTIPLE_CONTACT -> getString(
            R.string.send_money_to_many_picker_title,
            viewModel.selectedContacts.size,
            AppConfig.sendToManyMaxRecipients)
        else -> getString(R.string.settings_manage_favourites_title)
    }

    private fun hasContactsPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    private fun launchCreateContact() {
        Intent(ContactsContract.Intents.Insert.ACTION).run {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            // This extra asks the contacts app to return after saving, so the result reaches
            // onActivityResult.
            putExtra("finishActivityOnSaveCompleted", true)
            startActivityForResult(this, CONTACTS_NEW_REQUEST_CODE)
        }
    }


    /**
     * Maps positions 0 to 2 to their screen names; any other position uses customTag.
     */
    fun getScreenTag(position: Int): String = when(position){

        0 ->{
            ScreenName.ContactsListFavourites.name
        }
        1 ->{
            ScreenName.ContactsListRecents.name
        }
        2 ->{
            ScreenName.ContactsListAll.name
        }else ->{
            customTag
        }
    }


    /**
     * Inner, so created pages read the outer pickerType and screen tags; page count and order are
     * fixed at three.
     */
    inner class ContactsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount() = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> ContactsListFragment.newInstance(ContactsTabType.FAVOURITES, pickerType, getScreenTag(position))
                1 -> ContactsListFragment.newInstance(ContactsTabType.RECENTS, pickerType, getScreenTag(position))
                2 -> ContactsListFragment.newInstance(ContactsTabType.ALL, pickerType, getScreenTag(position))
                else -> throw IllegalArgumentException("Invalid number of fragments")
            }
        }
    }

    companion object {

        /**
         * These codes separate the permission callback from the create-contact activity result.
         */
        private const val CONTACTS_RC = 9
        private const val CONTACTS_NEW_REQUEST_CODE = 103
    }


}
