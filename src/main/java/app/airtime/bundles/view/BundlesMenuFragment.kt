/*
 * Shows one step of the bundle purchase as a list and turns each tap into a change on the
 * BundlesViewModel shared through the parent fragment. A tap on a network, frequency or amount
 * entry records its id and display text on the view model's purchase and sets the steps value to
 * that step. A tap on a bundle plan instead opens a loading state and sends an external bundles
 * request, leaving the next step to the event handler. A tap on a final bundle stores the plan and
 * moves to Complete. The adapter is built in onCreate, so it must exist before onCreateView
 * attaches it to the list.
 */
package app.airtime.bundles.view

import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.analytics.ScreenName
import app.config.entity.BundleItem.BundleType
import app.service.ServiceRequest
import app.ui.LoadingState
import app.ui.decoration.DividerItemDecoration
import app.util.performActionRequest
import com.ixvoza.mpesa.R
import d.a.a.a.a.menu.BaseMenuFragment
import d.a.a.a.a.menu.MenuAdapter
import d.a.a.a.a.menu.MenuItemClickListener
import app.menu.model.MenuItems
import app.airtime.bundles.viewmodel.BundlesViewModel
import app.di.scopeWith

private const val MENU_FRAGMENT_TAG = "BundlesMenu"
class BundlesMenuFragment : BaseMenuFragment(MENU_FRAGMENT_TAG) {

    override fun getTitleRes() = R.string.bundle_select_bundle_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = MenuAdapter(object : MenuItemClickListener {
            override fun onMenuItemClick(menuItems: MenuItems.MenuItem) {
                // Every item this adapter shows is expected to be a BundleListEntry; any other
                // item fails this cast with a ClassCastException.
                val listEntry = menuItems as MenuItems.MenuItem.BundleListEntry
                when (listEntry.menuItemType) {
                    MenuItems.MenuItem.BUNDLE_NETWORK_LIST -> {
                        viewModel.let {
                            it.purchase.networkId = listEntry.text
                            // typeName must match a BundleType constant exactly, or valueOf throws
                            // IllegalArgumentException.
                            it.purchase.bundleType = BundleType.valueOf(listEntry.typeName)
                            it.purchase.networkName = menuItems.text().orEmpty()
                            // The id recorded here is what buildNetworkMenu later reads as
                            // purchase.networkId.
                            it.steps.value = BundlesViewModel.Steps.Network
                        }
                    }

                    MenuItems.MenuItem.BUNDLE_FREQUENCY_LIST -> {
                        viewModel.let {
                            it.purchase.frequencyId = listEntry.text
                            it.purchase.frequencyName = menuItems.text().orEmpty()
                            it.steps.value = BundlesViewModel.Steps.Frequency
                        }
                    }

                    MenuItems.MenuItem.BUNDLE_AMOUNT_LIST -> {
                        viewModel.let {
                            it.purchase.amountName = menuItems.text().orEmpty()
                            it.purchase.amountId = listEntry.text
                            it.steps.value = BundlesViewModel.Steps.Amount
                        }
                    }

                    MenuItems.MenuItem.BUNDLE_LIST -> {
                        viewModel.let {
                            it.purchase.plan.id = listEntry.text
                            it.purchase.plan = listEntry.plan
                            it.purchase.bundleName = menuItems.text().orEmpty()
                            // The loading state stays on until BundlesViewModel.handleEvent
                            // receives the answer, stores its bundles or error, sets the step to
                            // Amount and resets the loading state to NONE.
                            it.dashboard.showLoading(R.string.bundles_external_loading_description)
                            it.dashboard.setLoadingState(LoadingState.LOADING)
                            // Request the provider's bundles; the answer arrives as an ExternalBundlesEvent
                            val values = ContentValues()
                            values.put("receiver", it.recipientNumber)
                            values.put("provider", it.purchase.plan.provider)
                            // When the plan has no providerData, the key is stored with a null
                            // value rather than left out.
                            values.put("providerData", it.purchase.plan.providerData?.toString())
                            performActionRequest(ServiceRequest.RequestType.EXTERNAL_BUNDLES, values)
                        }
                    }

                    MenuItems.MenuItem.BUNDLE ->  {
                        viewModel.let {
                            it.purchase.completeName = menuItems.text().orEmpty()
                            it.purchase.plan = listEntry.plan
                            // Complete is the only step with no screen name of its own.
                            it.steps.value = BundlesViewModel.Steps.Complete
                        }
                    }
                }
            }

        })

        (menuItem as? MenuItems.MenuItem.ListMenuItem)?.let {
            // Only a ListMenuItem fills the adapter; with a null or other kind of menuItem no
            // items are loaded here.
            adapter.updateMenu(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_menu_list, container, false)
        val itemDecoration = DividerItemDecoration(requireContext(), 1, R.drawable.menu_item_decorator, true, adapter)
        view.findViewById<RecyclerView>(R.id.menu_list_content).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = this@BundlesMenuFragment.adapter
            addItemDecoration(itemDecoration)
        }
        // Steps without an own screen name are tracked under the fragment's tag
        val screenName = when (viewModel.stepsLiveData.value) {
            BundlesViewModel.Steps.AllBundles -> ScreenName.AirtimeBundleList.name
            BundlesViewModel.Steps.Network -> ScreenName.AirtimeBundleNetworkSelection.name
            BundlesViewModel.Steps.Frequency -> ScreenName.AirtimeBundleFrequencySelection.name
            BundlesViewModel.Steps.Amount -> ScreenName.AirtimeBundleAmountSelection.name
            else -> customTag
        }
        Analytics.setCurrentScreen(requireActivity(), screenName)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_left_white)
            setDisplayHomeAsUpEnabled(true)
            // A title passed in the arguments under bundle_title_label wins; otherwise the toolbar
            // title resource is used.
            title = arguments?.getString("bundle_title_label") ?: (requireActivity() as AppCompatActivity).getString(getToolbarTitleRes())
        }
    }

    private val viewModel by lazy {
        // Scoping to the parent fragment lets every menu fragment under the same parent share one
        // view model and its purchase. requireParentFragment throws IllegalStateException if this
        // fragment is not a child fragment. The first click or onCreateView triggers that lookup.
        requireParentFragment().scopeWith(BundlesViewModel::class, null, null)
    }
}
