/*
 * Holds two one-shot streams for the language chooser: languageEvents, which the fragment's click
 * listener writes and reads back through languageEvent, and recreateTrigger, which is written only
 * when an EventBus LanguageChangedEvent arrives and is read through recreateEvent. The view model
 * registers on the default EventBus when it is created and unregisters in onCleared, so the
 * subscription lasts as long as the view model.
 */
package app.language.chooser

import android.content.Context
import androidx.lifecycle.LiveData
import app.calllog.CallLogHelper
import app.language.model.LanguageItem
import app.language.event.LanguageChangedEvent
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.ui.base.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LanguageChooserViewModel: BaseViewModel() {

    /**
     * Kept public and mutable so the fragment can post clicks into it; observers use the read-only
     * languageEvent.
     */
    val languageEvents = SingleLiveEvent<Event<LanguageItem>>()

    val languageEvent: LiveData<Event<LanguageItem>>
        get() {
            return languageEvents
        }

    private val recreateTrigger = SingleLiveEvent<Event<Boolean>>()

    val recreateEvent: LiveData<Event<Boolean>>
        get() {
            return recreateTrigger
        }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LanguageChangedEvent) {
        logger.error("handleEvent $event")
        // ThreadMode.MAIN delivers the event on the main thread, which setting a LiveData value
        // requires; the success flag travels inside the Event.
        recreateTrigger.value = Event(event.success)
    }

    fun saveSelectedLanguageCallLog(language: String, context : Context) {
        logger.info("saveSelectedLanguageCallLog report languageCode=" + language)
        CallLogHelper.logLanguageChange(language, context)
    }
}
