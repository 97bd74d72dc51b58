/*
 * Holds home dashboard state: the customer name, the login history feed and the balance state. At
 * construction it seeds the name from storage, marks the balance as loading, listens for
 * customer-name profile changes and registers on the default EventBus. Balance events become
 * Balance states on the main thread. Calling release undoes both registrations and stops further
 * updates reaching this instance.
 */
package app.home.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.entity.LoginHistoryEntry
import app.loginhistory.LoginHistoryStore
import app.miniapp.service.ClickState
import app.movemoney.model.Resource
import app.profile.fields.FieldListener
import app.sms.channel.event.BalanceUpdatedEvent
import app.storage.MutableMpesaRepository
import app.ui.viewmodel.ActionRequestBus
import app.ui.viewmodel.BaseDashboardViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeViewModel(
    dashBoardViewModelInterface: ActionRequestBus,
    private val storageManager: MutableMpesaRepository,
    private val logicManager: ClickState
) : BaseDashboardViewModel(dashBoardViewModelInterface), FieldListener {

    /**
     * Exposes the injected repository read-only.
     */
    val storage: MutableMpesaRepository get() = storageManager

    val customerName = MutableLiveData<String>()
    var accounts: LiveData<Resource<List<LoginHistoryEntry>>>
    var balanceState = MutableLiveData<Balance>()

    init {
        accounts = LoginHistoryStore.historyLiveData
        customerName.value = storageManager.getStatusText()
        balanceState.value = Balance.Loading

        logicManager.addListener(FieldListener.ProfileField.CUSTOMER_NAME, this)
        // The isRegistered check keeps the same instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BalanceUpdatedEvent) {
        // State 0 reads the first stored account's available balance; every other value, including
        // 2, maps to Unavailable.
        val state = when (event.state) {
            0 -> {
                val accountBalances = storageManager.getAccountInfoList()
                // When state is 0, at least one account info entry must exist in storage.
                Balance.Available(accountBalances[0].availableBalance)
            }
            2 -> Balance.Unavailable
            else -> Balance.Unavailable
        }
        balanceState.postValue(state)
    }

    override fun onFieldUpdated(dataType: FieldListener.ProfileField) {
        // Re-reads the status text whichever field was reported and posts it, so the call may come
        // from any thread.
        customerName.postValue(storageManager.getStatusText())
    }

    override fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        logicManager.removeListener(FieldListener.ProfileField.CUSTOMER_NAME, this)
    }

    /**
     * UI states for the balance; only Available carries a value, the balance string read from
     * storage.
     */
    sealed class Balance {
        data class Available(val balance: String) : Balance()
        object Hidden : Balance()
        object Loading : Balance()
        object Unavailable : Balance()
    }
}
