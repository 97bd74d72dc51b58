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
import app.ui.LoadingState
import app.ui.StringResolver
import app.ui.action.ActionRequestBus
import app.ui.action.BaseViewModel
import com.ixvoza.mpesa.R
import app.ui.menulist.model.MenuItems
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
                        text = item.id,
                        typeName = item.typeName,
                        plan = BundlePlan(provider = item.provider)
                    )
                )
            }
        }

        return MenuItems.MenuItem.ListMenuItem(titleRes = R.string.bundle_select_bundle_title, children = items)
    }

    /**
     * Runs after steps and dashboard are initialised, because it is declared below them. The
     * registration is undone in onCleared.
     */
    init {
        steps.value = Steps.AllBundles
        EventBus.getDefault().register(this)
        dashboard.showLoading(R.string.bundles_external_loading_description)
    }

    /**
     * MAIN thread delivery is needed because steps.value may only be set on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(externalBundlesEvent: ExternalBundlesEvent) {
        logger.log("handleEvent externalBundlesEvent success=${externalBundlesEvent.success} bundles=${externalBundlesEvent.bundles}")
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
