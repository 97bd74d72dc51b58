/*
 * Holds the detail rows and the reversal state for a transaction's details, and turns wallet
 * events received through EventBus into ReverseState values. init sets an empty list and the
 * initial state and registers for events; onCleared unregisters. handleEvent maps an error code or
 * a transaction status to a state. After a non-error state, it reloads mini statements only when
 * reversing is set, which the reverseTransaction extension does. transaction must be assigned
 * before setTransaction runs, or before handleEvent reloads statements.
 */
package app.transaction.history.details

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.sms.channel.event.WalletEvent
import app.ui.base.BaseViewModel
import app.dashboard.ministatements.MiniStatementsStore
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent

/**
 * Description: ViewModel for the transaction history details,
 * posting the detail items and the reverse transaction state.
 */

internal class ReverseTransactionViewModel : BaseViewModel(), KoinComponent {

    /**
     * Logs exceptions from coroutines launched in viewModelScope instead of letting them crash, so
     * a failed job posts nothing.
     */
    @get:VisibleForTesting
    internal val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorHandler(this)
    @get:VisibleForTesting
    internal val historyItems = MutableLiveData<List<TransactionDetailItem>>()
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var transaction: TransactionRecord

    @VisibleForTesting
    internal val historyItemsData: LiveData<List<TransactionDetailItem>> = historyItems

    @VisibleForTesting
    internal val stateLiveData = MutableLiveData<ReverseState>()
    val stateData: LiveData<ReverseState> = stateLiveData
    /**
     * Once set to true, nothing shown here sets it back to false.
     */
    internal var reversing = false

    private class CoroutineErrorHandler(private val viewModel: ReverseTransactionViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.logger.errorWithCause("Caught $exception", exception)
        }
    }

    init {
        historyItems.value = emptyList()
        stateLiveData.value = ReverseState.ReverseStateInitial
        // Registration in init is balanced by unregister in onCleared, so the bus drops this
        // instance when the view model is cleared.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    /**
     * Delivered on the main thread, but postValue still applies the state asynchronously.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun handleEvent(event: WalletEvent) {
        logger.debug("handleEvent: ReverseTransactionEvent= $event")
        // A missing wallet, payload or status becomes "Error", which reaches the last branch and
        // posts ReverseStateError("Error").
        val transactionStatus = event.wallet?.payload?.transactionStatus ?: "Error"
        when {
            // An error code wins over any status and returns before the statement reload.
            !event.errorCode.isNullOrEmpty() -> {
                stateLiveData.postValue(ReverseState.ReverseStateError(event.errorCode))
                return
            }
            transactionStatus == "Pending Authorization"
                    || transactionStatus == "Authorized" ->
                stateLiveData.postValue(ReverseState.ReverseStateInProgress)
            transactionStatus == "Completed" ->
                stateLiveData.postValue(ReverseState.ReverseStateCompleted)
            else -> {
                stateLiveData.postValue(ReverseState.ReverseStateError(transactionStatus))
                return
            }
        }
        // Reached only for in-progress or completed statuses. For example, "Authorized" with
        // reversing set posts InProgress and reloads statements for the transaction's currency.
        if (reversing) {
            MiniStatementsStore
                .loadStatements(transaction.currency)
        }
    }
}
