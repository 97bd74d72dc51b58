/*
 * Single shared handler for money requests outside the screens. It subscribes to request-list
 * events once the object is first used, marks overdue pending requests expired and saves the
 * result to storage, so later reads of stored requests see the update. It also starts the network
 * fetch, gated by a feature toggle, and builds tab titles with a pending count read from storage.
 */
package app.requestmoney

import app.config.entity.RequestMoney
import app.feature.FeatureToggles
import app.logging.LoggingAware
import app.manager.AppManager
import app.service.ServiceRequest
import app.sms.channel.event.RequestMoneyListEvent
import app.util.performActionRequest
import java.time.Instant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object RequestMoneyManager : LoggingAware() {

    /**
     * Runs on first access of the object, such as the view model's refresh call, after which the
     * sticky event is delivered here too.
     */
    init {
        EventBus.getDefault().register(this)
    }

    fun appendPendingCount(string: String, requestType: Int): String {
        val storageManager = AppManager.getInstance().storageManager
        val requests = storageManager.requestList()
        val userMsisdn = storageManager.getUserName().orEmpty()
        // 0 counts pending requests the user sent, 1 those received, any other type all pending
        // ones; a title "Requests" with two pending becomes "Requests (2)".
        val pendingCount = when (requestType) {
            0 -> requests.filter {
                it.sender.phoneNumber == userMsisdn && it.status == RequestMoney.RequestMoneyStatus.PENDING
            }.size
            1 -> requests.filter {
                it.receiver.phoneNumber == userMsisdn && it.status == RequestMoney.RequestMoneyStatus.PENDING
            }.size
            else -> requests.filter {
                it.status == RequestMoney.RequestMoneyStatus.PENDING
            }.size
        }
        logger.debug("getTitle number of pending requests is $pendingCount")
        return "$string ($pendingCount)"
    }

    fun refreshRequestMoneyList() {
        val deviceConfigEnabled = FeatureToggles.DeviceConfig.isEnabled()
        // With the toggle off no request is sent, so no new list event follows.
        if (!deviceConfigEnabled) {
            return
        }
        performActionRequest(ServiceRequest.RequestType.REQUEST_MONEY_LIST)
    }

    // Pending requests whose expiry date has passed are replaced by an expired copy.
    fun expireRequests(requests: MutableList<RequestMoney>): MutableList<RequestMoney> {
        // Builds a new list in the same order and leaves the input untouched; a request is expired
        // only if it is pending and its expiry instant is strictly before now, and all others are
        // kept as they are.
        val updatedRequestsList = mutableListOf<RequestMoney>()

        requests.forEach {
            val updatedRequestMoney =
                if (Instant.parse(it.expiredDate) < Instant.now() && it.status == RequestMoney.RequestMoneyStatus.PENDING) {
                    it.run {
                        RequestMoney(
                            amount,
                            currency,
                            description,
                            expiredDate,
                            receiver,
                            requestDate,
                            requestMoneyId,
                            sender,
                            RequestMoney.RequestMoneyStatus.EXPIRED
                        )
                    }
                } else {
                    it
                }

            updatedRequestsList.add(updatedRequestMoney)
        }

        return updatedRequestsList
    }

    /**
     * Because the subscription is sticky, the last posted RequestMoneyListEvent is delivered as soon as
     * the object registers. Delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: RequestMoneyListEvent) {
        logger.debug("handleEvent event=$event")
        // An error event leaves storage untouched.
        event.error?.run {
            return
        }

        val updatedList = expireRequests(event.requests.orEmpty().toMutableList())
        logger.debug("handleEvent updatedList=$updatedList")
        AppManager.getInstance().storageManager.saveItems(updatedList)

    }

}
