/*
 * Holds the money-request list state for the list fragments. On creation it reads the user's
 * number, subscribes to request-list events and starts a network refresh. The last event's
 * requests, with overdue pending ones marked expired, become a KnownValue, and an error becomes
 * EmptyResource. getRequestMoneyList fills the same LiveData from storage unless storage is empty
 * while the request is still running. groupByStatus turns the flat list into sectioned rows.
 */
package app.requestmoney

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.entity.RequestMoney
import app.config2.NetworkAppManager
import app.manager.AppManager
import app.movemoney.model.Resource
import app.service.ServiceRequest
import app.sms.channel.event.RequestMoneyListEvent
import app.storage.MutableMpesaRepository
import app.ui.base.BaseViewModel
import java.time.Instant
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RequestMoneyListViewModel(val storageManager: MutableMpesaRepository) :
    BaseViewModel() {
    /**
     * Written directly by this class and also read by the fragment; requests is the read-only view
     * of the same LiveData.
     */
    val requestsData = MutableLiveData<Resource<List<RequestMoneyItem>>>()
    val requests: LiveData<Resource<List<RequestMoneyItem>>> = requestsData
    /**
     * Empty when no user name is stored.
     */
    val userMsisdn: String

    init {
        val storage = AppManager.getInstance().storageManager
        userMsisdn = storage.getUserName().orEmpty()
        // Registering delivers the last sticky RequestMoneyListEvent, if any, through handleEvent.
        EventBus.getDefault().register(this)
        RequestMoneyManager.refreshRequestMoneyList()
        // postValue applies the Loading state later on the main thread, not at once.
        requestsData.postValue(Resource.Loading())

    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    fun getRequestMoneyList() {
        viewModelScope.launch {
            var storedRequests = storageManager.requestList()

            // With nothing stored and a request in flight, the result arrives through handleEvent
            if (storedRequests.isEmpty() && NetworkAppManager.getInstance().slowCallDetector.isOngoing(ServiceRequest.RequestType.REQUEST_MONEY_LIST.methodName)) {
                logger.debug("getRequestMoneyList no stored money requests found and request is ongoing; will wait for result")
                return@launch
            } else {
                logger.debug("getRequestMoneyList storedRequests=$storedRequests")
                // Otherwise even an empty stored list becomes a KnownValue, which reaches the
                // adapter as an empty list.
                requestsData.value = toSuccessState(storedRequests)
            }
        }
    }

    fun toSuccessState(requests: List<RequestMoney>): Resource.KnownValue<List<RequestMoneyItem>> {
        val requestItems = mutableListOf<RequestMoneyItem>()
        // Wraps each request as a REQUEST row in input order, with no dividers; three requests
        // give three rows.
        val requestsItems =
            requests.map { arrayListOf(RequestMoneyItem(RequestMoneyItem.ItemType.REQUEST, it)) }
        requestsItems.forEach { requestItems.addAll(it) }
        return Resource.KnownValue(requestItems)
    }

    // Sorted by request date; pending requests first, then all others, each group behind a divider.
    fun groupByStatus(requests: List<RequestMoneyItem>?): List<RequestMoneyItem> {
        val groupedRequests = mutableListOf<RequestMoneyItem>()

        // Sorts oldest request first; groupBy keeps that order inside each status and orders the
        // keys by first appearance.
        requests.orEmpty().sortedWith(RequestDateComparator()).groupBy { it.requestMoney?.status }
            .let {
                it[RequestMoney.RequestMoneyStatus.PENDING]?.let { pendingRequests ->
                    if (pendingRequests.isNotEmpty()) {
                        groupedRequests.add(
                            RequestMoneyItem(
                                RequestMoneyItem.ItemType.PENDING_DIVIDER,
                                null
                            )
                        )
                        groupedRequests.addAll(pendingRequests)
                    }
                }

                // Non-pending groups follow one another by first appearance, so EXPIRED at t1,
                // another status at t2, EXPIRED at t3 give t1, t3, t2. Rows without a request fall
                // here under the null key.
                val groupedRequestsItems = it.filterKeys {
                    it != RequestMoney.RequestMoneyStatus.PENDING
                }.values
                if (groupedRequestsItems.isNotEmpty()) {
                    groupedRequests.add(
                        RequestMoneyItem(
                            RequestMoneyItem.ItemType.REQUESTS_DIVIDER,
                            null
                        )
                    )
                    groupedRequestsItems.forEach {
                        groupedRequests.addAll(it)
                    }
                }
            }

        return groupedRequests
    }

    /**
     * Also sticky, so a list fetched before this view model existed arrives when it registers; the
     * manager receives the same event and stores the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: RequestMoneyListEvent) {
        logger.debug("handleEvent RequestMoneyListEvent=$event")
        event.error?.run {
            requestsData.value = Resource.EmptyResource()
            return
        }

        val updatedList = RequestMoneyManager.expireRequests(event.requests.orEmpty().toMutableList())
        requestsData.value = toSuccessState(updatedList)
    }

    private class RequestDateComparator : Comparator<RequestMoneyItem> {
        override fun compare(p1: RequestMoneyItem, p2: RequestMoneyItem): Int {
            // Instant.parse takes ISO-8601 instant text and throws on anything else; ascending
            // order puts the oldest first.
            return compareValues(
                Instant.parse(p1.requestMoney?.requestDate),
                Instant.parse(p2.requestMoney?.requestDate),
            )
        }
    }
}
