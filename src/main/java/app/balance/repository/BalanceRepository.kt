/*
 * Keeps the account balances in LiveData, read from MutableMpesaRepository's account list. It
 * loads them once at construction and again whenever a BalanceUpdatedEvent with state 0 arrives.
 * The instance registers itself on the default EventBus in init, so events reach it from
 * construction on.
 */
package app.balance.repository

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.balance.model.BalanceData
import app.sms.channel.event.BalanceUpdatedEvent
import androidx.lifecycle.MutableLiveData
import app.storage.MutableMpesaRepository
import java.math.BigDecimal

class BalanceRepository(val networkLibStorageManager: MutableMpesaRepository) {

    val balances = MutableLiveData<List<BalanceData?>>()

    init {
        EventBus.getDefault().register(this)
        loadBalances()
    }

    /**
     * Returns null when balances has no value yet, holds null, or has no entry with exactly that
     * currency.
     */
    fun findBalanceByCurrency(currencyParam: String): BalanceData? = balances.value?.firstOrNull { balance ->
        balance?.currency == currencyParam
    }

    fun loadBalances() {
        val accounts = networkLibStorageManager.getAccountInfoList()
        // A null or empty account list posts null rather than an empty list, so observers must
        // handle a null value.
        val balanceList = if (accounts.isNullOrEmpty()) null else accounts.map {
            BalanceData(BigDecimal(it.availableBalance), it.currency)
        }
        // postValue hands the list to the main thread later, so balances.value may still show the
        // old list right after this call.
        balances.postValue(balanceList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BalanceUpdatedEvent) = when (event.state) {
        // Any other state leaves the balances unchanged.
        0 -> loadBalances()
        else -> {
        }
    }
}
