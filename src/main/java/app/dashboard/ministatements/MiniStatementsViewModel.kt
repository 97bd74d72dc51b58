/*
 * MiniStatementsStore is a singleton for the whole process. It starts a statements query on an IO
 * thread and gets the answer as an EventBus ItemsResult, which it turns into a date-grouped item
 * list posted to statementsState. Every MiniStatementsViewModel exposes that same LiveData, so all
 * instances share one state. Each view model's init starts a load for the configured currency, and
 * onCleared puts the store back to Loading with no cached records. Balances are passed through
 * from the repository by a MediatorLiveData.
 */
package app.dashboard.ministatements

import android.content.ContentValues
import androidx.lifecycle.MutableLiveData
import app.dashboard.ministatements.model.MiniStatementItem
import app.dashboard.transactions.TransactionType
import app.language.event.ItemsResult
import app.logging.LoggingAware
import app.manager.AppManager
import app.movemoney.model.Resource
import app.profile.fields.FieldListener.LoadState
import app.profile.fields.FieldListener.ProfileField
import app.sdk.model.TransactionRecord
import app.service.ServiceRequest
import app.ui.Schedulers
import app.util.isSameDay
import app.util.performActionRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.balance.model.BalanceData
import app.balance.repository.BalanceRepository
import app.balance.repository.MiniStatementsRepo
import app.config2.AppConfig
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.ui.base.BaseViewModel

object MiniStatementsStore : LoggingAware() {
    /**
     * Holds the newest five records of the last successful result, or null before one arrives and
     * after onCleared.
     */
    var statements: List<TransactionRecord>? = null
    val statementsState: MutableLiveData<Resource<List<MiniStatementItem>>> = MutableLiveData()

    /**
     * Runs the first time the object is used, so the EventBus subscription exists before the first
     * query can send back its ItemsResult.
     */
    init {
        statementsState.value = Resource.Loading()

        EventBus.getDefault().register(this)
    }

    fun loadStatements(currency: String) {
        // Uses setValue, not postValue, so the caller must be on the main thread.
        statementsState.value = Resource.Loading()

        Schedulers.io {
            AppManager.getInstance().dataHandler.setFieldState(ProfileField.ACCOUNT_STATEMENTS, LoadState.LOADING)

            // Asks for the list to be cleared before the query and for a limited result set,
            // filtered by the given currency.
            performActionRequest(ServiceRequest.RequestType.QUERY_ACCOUNT_STATEMENTS, ContentValues().apply {
                put("flag_query_account_clear_list_before", true)
                put("flag_query_account_get_all_results", false)
                put("currency", currency)
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun handleEvent(event: ItemsResult) {
        logger.debug("handleEvent: AccountStatementsReceivedEvent= $event")

        Schedulers.general {
            // general runs off the main thread, where LiveData takes values only by postValue.
            statementsState.postValue(if (event.isSuccess()) {
                val localItems = mutableListOf<MiniStatementItem>()
                // StatementDateComparator sorts newest first, so take(5) keeps the five most
                // recent records. If event.items is null, statements becomes null and the posted
                // list is empty.
                statements = event.items?.sortedWith(StatementDateComparator<TransactionRecord>())?.take(5)

                var previousDate: Date? = null

                // A separator goes in whenever a record's day differs from the day of the last
                // separator. For example, for records on Mon 10:00, Mon 08:00 and Sun 18:00, the
                // second shares Monday and gets no separator, while the third starts a new Sunday
                // separator.
                statements?.forEach { statementRecord ->
                    val isPreviousDateSameAsCurrentItemDate =
                        statementRecord.date.isSameDay(previousDate)

                    if (!isPreviousDateSameAsCurrentItemDate) {
                        previousDate = statementRecord.date
                        localItems += MiniStatementItem.SeparatorDateItem(statementRecord.date)
                    }

                    // Type "D" maps to debit and "C" to credit, and any other code maps to
                    // unknown. A missing channel or reason becomes an empty string, and a missing
                    // reversed flag becomes false.
                    localItems += MiniStatementItem.TransactionItem(
                        statementRecord.transactionId,
                        statementRecord.description,
                        when (statementRecord.type) {
                            "D" -> TransactionType.DebitType
                            "C" -> TransactionType.CreditType
                            else -> TransactionType.UnknownType
                        },
                        statementRecord.date,
                        statementRecord.amount,
                        statementRecord.currency,
                        statementRecord.channel ?: "",
                        statementRecord.reason ?: "",
                        statementRecord.reversed ?: false
                    )
                }

                Resource.KnownValue(localItems)
            } else {
                // On failure the state becomes EmptyResource, and statements keeps whatever it
                // held before.
                Resource.EmptyResource()
            })
        }
    }
}

open class MiniStatementsViewModel(
  balanceRepo: BalanceRepository,
  val miniStatementsRepo: MiniStatementsRepo
) : BaseViewModel() {

  val statementsState: LiveData<Resource<List<MiniStatementItem>>> =
    MiniStatementsStore.statementsState

  val balance: LiveData<List<BalanceData?>> =
    MediatorLiveData<List<BalanceData?>>().apply {
      // The MediatorLiveData passes balances on only while something observes balance.
      addSource(balanceRepo.balances) { balanceList ->
        value = balanceList
      }
    }

  val downloadEvents = SingleLiveEvent<Event<Resource<String>>>()

  var selectedAccount = AppConfig.currency

  init {
    // Each new view model sets the shared state back to Loading and queries again, even if an
    // earlier result is still in the store.
    MiniStatementsStore.loadStatements(selectedAccount)
  }

  override fun onCleared() {
    logger.debug("onCleared")
    // Resets the shared store so the next screen starts at Loading instead of showing this
    // screen's items.
    MiniStatementsStore.statementsState.postValue(Resource.Loading())
    MiniStatementsStore.statements = null
  }
}
