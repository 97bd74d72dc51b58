package app.settings

import androidx.lifecycle.LiveData
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.menu.data.SettingsMenu
import app.movemoney.type.SettingsType
import app.storage.MutableMpesaRepository
import app.ui.viewmodel.BaseViewModel

class SettingsViewModel(val storageManager: MutableMpesaRepository) : BaseViewModel() {

    /**
     * Mutable source; the fragment posts menu actions and the change-PIN result here.
     */
    val settingsEvents = SingleLiveEvent<Event<SettingsType>>()
    /**
     * Read-only view for observers.
     */
    val settingsEventsLive: LiveData<Event<SettingsType>> = settingsEvents

    val settingsStore = SettingsMenu()
}
