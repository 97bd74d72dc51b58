package app.loginhistory

import a0.b.a.c
import a0.b.a.l
import app.config.entity.LoginHistoryEntry
import app.logging.LoggingAware
import app.movemoney.model.Resource
import app.sms.channel.event.LoginHistoryEvent
import org.greenrobot.eventbus.ThreadMode
import t.p.t_2

object LoginHistoryStore : LoggingAware() {

    var historyLiveData: t_2<Resource<List<LoginHistoryEntry>>> = t_2()
        private set
    var lastError = ""

    init {
        c.b().l(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread.
     */
    @l(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LoginHistoryEvent) {
        logger.debug("handleEvent: LoginHistoryEvent=$event")
        if (event.success) {
            // Null entries become an empty list. toList copies the entries, so later changes to
            // the event's list do not reach observers.
            historyLiveData.n(Resource.KnownValue((event.entries ?: emptyList()).toList()))
        } else {
            // This must be set before publishing. LoginHistoryFragment reads lastError when it
            // reacts to EmptyResource.
            lastError = event.errorMessage ?: ""
            historyLiveData.n(Resource.EmptyResource())
        }
    }

}
