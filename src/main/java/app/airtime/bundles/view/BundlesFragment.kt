/*
 * Runs a multi-step bundle picker by observing the step LiveData of a bundles view model and, for
 * each step, building that step's menu and showing it in a child menu fragment. If a menu has no
 * items, an error screen is launched instead. When the step reaches Complete, the captured
 * purchase is handed to the parent's move-money view model. An optional "item" argument seeds the
 * flow, and results from the error screen decide whether to leave the screen or pop the parent's
 * back stack.
 */
package app.airtime.bundles.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.airtime.bundles.viewmodel.BundlesViewModel
import app.airtime.bundles.viewmodel.BundlesViewModel.Steps as ViewStep
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import app.di.scope
import d.a.a.a.fragment.BackHandlingFragment
import org.koin.core.parameter.parametersOf
import app.movemoney.model.BundleInfo
import app.config.entity.BundleItem.BundleType
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel2.MoveMoneyViewModel
import app.ui.StringResolver
import app.util.setChildFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar

class BundlesFragment : BackHandlingFragment("Bundles") {

    /**
     * Resolved lazily from the parent fragment's scope, so a parent fragment must exist on first
     * access; the bundles view model below needs this value to be created.
     */
    private val transactionViewModel by lazy { requireParentFragment().scope<MoveMoneyViewModel>().value }
    private val bundlesViewModel by scope<BundlesViewModel> { parametersOf(transactionViewModel.dashBoardViewModelInterface) }
    /**
     * Null when no "item" argument was passed, in which case nothing at the end of onViewCreated
     * seeds the flow.
     */
    private val selectedBundle by lazy { arguments?.getParcelable<BundleInfo>("item") }

    override fun onStarted() {
        // do nothing
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(findViewById<LibToolbar>(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.title = getString(R.string.bundle_select_bundle_title)
        }
        setHasOptionsMenu(true)

        // observe step changes
        bundlesViewModel.stepsLiveData.observe(viewLifecycleOwner, Observer { viewStep ->
            val bundleListItems = when (viewStep ?: throw NoWhenBranchMatchedException()) {
                // Every step except Complete produces a menu list; the AllBundles menu depends on
                // the recipient number held by the transaction view model.
                ViewStep.AllBundles -> bundlesViewModel.buildBundleMenu(requireContext(), transactionViewModel.recipientNumber)
                ViewStep.Network -> bundlesViewModel.buildNetworkMenu(requireContext())
                ViewStep.Frequency -> bundlesViewModel.buildFrequencyMenu(requireContext())
                ViewStep.Amount -> bundlesViewModel.buildAmountMenu(requireContext())
                ViewStep.Complete -> {
                    // We've captured all data for the bundle - we can continue with the flow now
                    transactionViewModel.onBundleSelected(bundlesViewModel.purchase, MoveMoneyType.Bundle)
                    // Leaves the observer early, so neither a menu nor an error screen is shown
                    // once the purchase has been handed on.
                    return@Observer
                }
            }

            // A null or empty item list goes to the error branch rather than showing an empty
            // menu.
            bundleListItems.let { bundleList ->
                if(!bundleList.items.isNullOrEmpty()) {
                    setChildFragment(R.id.fragmentContent, BundlesMenuFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("bundle_items", bundleList)

                            // The label key is written only when a label exists, so the menu
                            // fragment receives no such key otherwise.
                            if(bundleList.label != null) {
                                putString("bundle_title_label", bundleList.label)
                            }
                            putInt("bundle_title", bundleList.titleRes)
                            putBoolean("bundle_has_back_button", true)
                        }
                    })
                } else {
                    // On the first step with nothing to show, back handling runs before the error
                    // screen is started.
                    if (bundlesViewModel.stepsLiveData.value == ViewStep.AllBundles) {
                        handleBackPress()
                    }

                    val errorCodeBundles = bundlesViewModel.errorCode
                    // Branches are checked in order: a connection error passes the server code
                    // through unchanged; otherwise a SUB_BUNDLE purchase gives "no_bundles"; a
                    // non-null but empty list gives "external_bundles_empty"; a null list gives
                    // "no_external_bundles". For example, a SUB_BUNDLE purchase with an empty list
                    // and no connection error yields "no_bundles".
                    val errorCode = when {
                        ErrorCodeMapper.fromServerCode(errorCodeBundles) == ErrorCode.CONNECTION_ERROR ->  bundlesViewModel.errorCode
                        bundlesViewModel.purchase.type == BundleType.SUB_BUNDLE -> "no_bundles"
                        bundleList.items != null -> "external_bundles_empty"
                        else -> "no_external_bundles"
                    }

                    // The operator name shown on the error screen is looked up using the
                    // purchase's network value as a string key.
                    val operatorName = StringResolver.getString(requireActivity(), key = bundlesViewModel.purchase.network)
                    // request code 2: error screen for the bundles flow
                    startActivityForResult(ErrorActivity.createIntent(requireContext(), errorCode, operatorName), 2)
                }
            }
        })

        // A blank network builds the full bundle menu, while any other network resets the purchase
        // state from the passed bundle.
        selectedBundle?.let {
            if (it.network.isBlank()) {
                bundlesViewModel.buildBundleMenu(
                    requireContext(),
                    transactionViewModel.recipientNumber
                )
            } else {
                bundlesViewModel.resetPurchaseState(
                    it,
                    transactionViewModel.recipientNumber
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results from the error screen are handled; any other result code is ignored.
        if(requestCode == 2) {
            when(resultCode) {
                // Result 1 leaves the screen through the activity's back handling.
                1 -> requireActivity().onBackPressed()
                16 -> {
                    val childFragmentManager = requireParentFragment().childFragmentManager
                    // Result 16 pops one entry from the parent's child back stack when more than
                    // one entry exists, and otherwise falls back to the activity's back handling.
                    if (childFragmentManager.backStackEntryCount > 1) {
                        childFragmentManager.popBackStack()
                    } else {
                        requireActivity().onBackPressed()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
