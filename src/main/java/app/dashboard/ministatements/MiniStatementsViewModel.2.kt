package app.dashboard.ministatements

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.balance.model.BalanceData
import app.balance.repository.BalanceRepository
import app.balance.repository.MiniStatementsRepo
import app.config2.AppConfig
import app.dashboard.ministatements.model.MiniStatementItem
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.movemoney.model.Resource
import app.ui.base.BaseViewModel

open class MiniStatementsViewModel(
  balanceRepo: BalanceRepository,
  val miniStatementsRepo: MiniStatementsRepo
) : BaseViewModel() {

  /**
   * State lives in the shared MiniStatementsStore, not in this ViewModel, so it is read directly
   * from there.
   */
  val statementsState: LiveData<Resource<List<MiniStatementItem>>> =
    MiniStatementsStore.statementsState

  val balance: LiveData<List<BalanceData?>> =
    MediatorLiveData<List<BalanceData?>>().apply {
      addSource(balanceRepo.balances) { balanceList ->
        value = balanceList
      }
    }

  /**
   * Each download result is wrapped in an Event, so every outcome is handled once.
   */
  val downloadEvents = SingleLiveEvent<Event<Resource<String>>>()

  var selectedAccount = AppConfig.currency

  init {
    // Statements start loading as soon as the ViewModel is created, for the default currency.
    MiniStatementsStore.loadStatements(selectedAccount)
  }

  override fun onCleared() {
    logger.debug("onCleared")
    // The store is reset so the next screen starts in Loading instead of showing the previous
    // list.
    MiniStatementsStore.statementsState.postValue(Resource.Loading())
    MiniStatementsStore.statements = null
  }
}
