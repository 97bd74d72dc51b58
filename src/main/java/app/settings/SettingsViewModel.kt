/*
 * Holds the settings menu model and the settings screen's navigation events: the fragment writes
 * destinations to settingsEvents and observes them through the read-only settingsEventsLive.
 */
package app.settings

import androidx.lifecycle.LiveData
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.menu.data.SettingsMenu
import app.movemoney.type.SettingsDestination
import app.storage.MutableMpesaRepository
import app.ui.base.BaseViewModel

class SettingsViewModel(val storageManager: MutableMpesaRepository) : BaseViewModel() {

    val settingsEvents = SingleLiveEvent<Event<SettingsDestination>>()
    val settingsEventsLive: LiveData<Event<SettingsDestination>> = settingsEvents

    val settingsStore = SettingsMenu()
}
