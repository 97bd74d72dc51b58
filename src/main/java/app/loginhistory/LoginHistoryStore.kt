/*
 * Holds the latest login history result as LiveData, filled from LoginHistoryEvent posts on the
 * EventBus.
 */
package app.loginhistory

import app.config.entity.LoginHistoryEntry
import app.logging.LoggingAware
import app.movemoney.model.Resource
import app.sms.channel.event.LoginHistoryEvent
import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object LoginHistoryStore : LoggingAware() {

    var historyLiveData: MutableLiveData<Resource<List<LoginHistoryEntry>>> = MutableLiveData()
        private set
    var lastError = ""

    init {
        // Registration happens on first access to this object, so events posted before then are
        // not received.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LoginHistoryEvent) {
        logger.debug("handleEvent: LoginHistoryEvent=$event")
        if (event.success) {
            historyLiveData.value = Resource.KnownValue((event.entries ?: emptyList()).toList())
        } else {
            // The message is stored before the value is set, so an observer that reads lastError
            // during dispatch sees the new message.
            lastError = event.errorMessage ?: ""
            historyLiveData.value = Resource.EmptyResource()
        }
    }

}
