/*
 * Lets a screen observe the login history kept in LoginHistoryStore and request a fresh fetch.
 */
package app.loginhistory

import androidx.lifecycle.LiveData
import app.ui.base.BaseViewModel
import app.config.entity.LoginHistoryEntry
import app.movemoney.model.Resource
import app.service.ServiceRequest.RequestType
import app.util.performActionRequest

class LoginHistoryViewModel : BaseViewModel() {

    /**
     * Points at the store's shared LiveData; the fetch returns nothing, so any result is read
     * here.
     */
    var history: LiveData<Resource<List<LoginHistoryEntry>>> = LoginHistoryStore.historyLiveData

    fun fetchCustomerLoginHistory() {
        LoginHistoryStore.logger.debug("LoginHistoryController fetchCustomerLoginHistory")
        performActionRequest(RequestType.CM_LOGIN_HISTORY)
    }
}
