package app.ui.viewmodel

import app.ui.base.BaseViewModel

/**
 * Base of the view models of the screens inside the dashboard: they get the dashboard's
 * [ActionRequestBus] and ask it through [postRequest] to open another screen. [release] undoes what
 * a subclass registered; it also runs when the view model is cleared.
 */
abstract class BaseDashboardViewModel(val dashboard: ActionRequestBus) : BaseViewModel() {

    /** Asks the dashboard to open the screen for [action]. */
    fun postRequest(action: ActionRequestBus.DashboardAction) = dashboard.post(action)

    /** The same as [postRequest]. */
    fun postActionRequest(action: ActionRequestBus.DashboardAction) = postRequest(action)

    open fun release() {
    }

    override fun onCleared() {
        release()
        super.onCleared()
    }
}
