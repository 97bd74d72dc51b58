package app.airtime.bundles.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import app.config.entity.BundleItem
import app.livedata.SingleLiveEvent
import app.movemoney.model.BundleInfo
import app.movemoney.model.BundlePlan
import app.movemoney.model.SortField
import app.storage.MutableMpesaRepository
import app.sms.channel.event.ExternalBundlesEvent
import app.ui.DeepLinkParser
import app.ui.LoadingState
import app.ui.StringResolver
import app.ui.viewmodel.ActionRequestBus
import app.ui.base.BaseViewModel
import com.ixvoza.mpesa.R
import app.menu.model.MenuItems
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BundlesViewModel(
    private var storageManager: MutableMpesaRepository,
    dashBoardViewModelInterface: ActionRequestBus
) : BaseViewModel() {

    enum class Steps {
        AllBundles, Network, Frequency, Amount, Complete
    }

    var bundles: List<BundleItem>? = null
    val steps = SingleLiveEvent<Steps>()
    /**
     * Read-only view of steps for observers. Only this class's users holding steps itself can
     * change the step.
     */
    val stepsLiveData: LiveData<Steps> = steps
    /**
     * Set by buildBundleMenu. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recipientNumber: String
    var isOwnNumber = false
    val dashboard = dashBoardViewModelInterface
    private var errorMessage: String? = null
    var purchase = BundleInfo()

    /** The error the last external bundles answer carried ("" when none). */
    val errorCode: String get() = errorMessage.orEmpty()

    fun buildBundleMenu(context: Context, recipientNumber: String): MenuItems.MenuItem.ListMenuItem {
        val items = mutableListOf<MenuItems.MenuItem.BundleListEntry>()
        this.recipientNumber = recipientNumber
        // The own-number check picks which set of stored events makes up the menu.
        isOwnNumber = recipientNumber == storageManager.getUserName()
        storageManager.getEvents(isOwnNumber).forEach { item ->
            val title = StringResolver.getString(context, name = item.typeName)
            // Entries without a resolvable display name are left out
            if (title.isNotEmpty()) {
                items.add(
                    MenuItems.MenuItem.BundleListEntry(
                        title = title,
                        type = SortField.Type,
                        // The entry stands for its bundle type: the provider's own bundles are
                        // sub bundles, another provider's are external.
                        text = item.typeName.orEmpty(),
                        typeName = (if (DeepLinkParser.PROVIDER_NAME.equals(item.provider, ignoreCase = true)) BundleItem.BundleType.SUB_BUNDLE else BundleItem.BundleType.EXTERNAL_BUNDLE).name,
                        plan = BundlePlan(provider = item.provider)
                    )
                )
            }
        }

        return MenuItems.MenuItem.ListMenuItem(titleRes = R.string.bundle_select_bundle_title, items = items)
    }

    /**
     * Runs after steps and dashboard are initialised, because it is declared below them. The
     * registration is undone in onCleared.
     */
    init {
        steps.value = Steps.AllBundles
        EventBus.getDefault().register(this)
        // Only the text: the loading dialog shows while an external provider's bundles load.
        dashboard.showMessage(R.string.bundles_external_loading_description)
    }

    /** The networks the chosen bundle type is sold on: each leads to its frequencies. */
    fun buildNetworkMenu(context: Context): MenuItems.MenuItem.ListMenuItem {
        val items = storageManager.getKeys(isOwnNumber, purchase.networkId).map { network ->
            MenuItems.MenuItem.BundleListEntry(StringResolver.getString(context, name = network), SortField.Network, network, purchase.networkId)
        }
        return MenuItems.MenuItem.ListMenuItem(R.string.bundle_select_bundle_title, items, purchase.networkName)
    }

    /** The frequencies of the chosen bundle type on the chosen network: each leads to its plans. */
    fun buildFrequencyMenu(context: Context): MenuItems.MenuItem.ListMenuItem {
        val items = storageManager.queryIdentifiers(isOwnNumber, purchase.networkId, purchase.frequencyId).map { frequency ->
            MenuItems.MenuItem.BundleListEntry(StringResolver.getString(context, name = frequency), SortField.Frequency, frequency, purchase.networkId)
        }
        return MenuItems.MenuItem.ListMenuItem(R.string.bundle_select_bundle_title, items, purchase.frequencyName)
    }

    /**
     * The plans to buy: an external provider's (from its answer, null when it failed) or the
     * configured plans of the chosen bundle type, network and frequency, cheapest first.
     */
    fun buildAmountMenu(context: Context): MenuItems.MenuItem.ListMenuItem {
        val plans = if (purchase.bundleType == BundleItem.BundleType.EXTERNAL_BUNDLE) {
            bundles?.map { BundlePlan(amount = it.amount, label = it.name, name = it.name, duration = it.frequencyType, transactionData = it.transactionData,
                currency = it.currency.orEmpty(), provider = it.provider.orEmpty(), description = it.content?.description, id = it.id.toString()) }
        } else {
            storageManager.queryEntries(isOwnNumber, purchase.networkId, purchase.frequencyId, purchase.amountId)
        }
        val items = plans?.map { plan ->
            val title = listOfNotNull(plan.label, plan.amount?.let { "$it ${plan.currency}" }).joinToString(context.getString(R.string.bundles_info_separator))
            MenuItems.MenuItem.BundleListEntry(title, SortField.Amount, plan.id.orEmpty(), purchase.networkId, plan)
        }
        return MenuItems.MenuItem.ListMenuItem(R.string.bundle_select_bundle_title, items.orEmpty(), purchase.amountName.ifEmpty { null })
    }

    /**
     * Starts again from bundle (a deep link's): its type, network and frequency are kept, and the
     * screens go on from the first choice it leaves open.
     */
    fun resetPurchaseState(bundle: BundleInfo, recipientNumber: String) {
        this.recipientNumber = recipientNumber
        isOwnNumber = recipientNumber == storageManager.getUserName()
        purchase = BundleInfo().apply {
            bundleTypeName = bundle.bundleTypeName
            planType = bundle.planType
            frequencyType = bundle.frequencyType
            type = bundle.type
        }
        steps.value = when {
            purchase.frequencyId.isBlank() -> Steps.Network
            purchase.amountId.isBlank() -> Steps.Frequency
            else -> Steps.Amount
        }
    }

    /**
     * MAIN thread delivery is needed because steps.value may only be set on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(externalBundlesEvent: ExternalBundlesEvent) {
        logger.debug("handleEvent externalBundlesEvent success=${externalBundlesEvent.success} bundles=${externalBundlesEvent.bundles}")
        bundles = if (externalBundlesEvent.success) {
            // Copies the list, so later changes to the event's list do not reach bundles.
            ArrayList(externalBundlesEvent.bundles)
        } else {
            externalBundlesEvent.message?.let { errorMessage = it }
            null
        }
        // Moves to Amount even on failure, with bundles left null.
        steps.value = Steps.Amount
        dashboard.setLoadingState(LoadingState.NONE)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }
}
