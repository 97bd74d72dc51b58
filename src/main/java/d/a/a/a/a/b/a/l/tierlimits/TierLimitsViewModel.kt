package d.a.a.a.a.b.a.l.tierlimits

import android.content.ContentValues
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import app.profile.fields.FieldListener
import app.profile.fields.FieldListener.LoadState as DataLoadingStatus
import app.profile.fields.FieldListener.ProfileField
import app.miniapp.service.ClickState
import app.service.ServiceRequest
import app.storage.MutableMpesaRepository
import app.util.performActionRequest

class TierLimitsViewModel(
    private val storageManager: MutableMpesaRepository,
    private val logicManager: ClickState
) :
        BaseViewModel(), FieldListener {

    val nameStatus = MutableLiveData<DataLoadingStatus>()
    val trustLevelStatus = MutableLiveData<DataLoadingStatus>()
    var firstName: String = storageManager.getStatusText()
        private set
    /**
     * A missing setting becomes an empty string, which the fragment's tier lookup matches to no
     * tier.
     */
    var trustLevel: String = storageManager.getSetting("trlvl") ?: ""
        private set

    /**
     * Listeners are registered before the current states are read, so an update that arrives in
     * between still reaches onFieldUpdated. The name stored at login counts as known; a trust
     * level not known yet is asked of the backend (its customer info answer carries it).
     */
    init {
        logicManager.addListener(ProfileField.CUSTOMER_NAME, this)
        logicManager.addListener(ProfileField.CUSTOMER_TRUST_LEVEL, this)
        if (logicManager.getState(ProfileField.CUSTOMER_NAME) == null) {
            logicManager.setFieldState(ProfileField.CUSTOMER_NAME,
                if (firstName.isEmpty()) DataLoadingStatus.UNAVAILABLE else DataLoadingStatus.AVAILABLE)
        }
        nameStatus.value = logicManager.getState(ProfileField.CUSTOMER_NAME)
        val trustState = logicManager.getState(ProfileField.CUSTOMER_TRUST_LEVEL)
        if (trustState != DataLoadingStatus.AVAILABLE && trustState != DataLoadingStatus.LOADING) {
            logicManager.setFieldState(ProfileField.CUSTOMER_TRUST_LEVEL, DataLoadingStatus.LOADING)
            performActionRequest(ServiceRequest.RequestType.GET_CUSTOMER_INFO,
                ContentValues().apply { put("msisdn", storageManager.getUserName()) })
        }
        trustLevelStatus.value = logicManager.getState(ProfileField.CUSTOMER_TRUST_LEVEL)
    }

    /**
     * The cached value is refreshed before the status is posted, so observers see the new data.
     * The listeners may be called from a background thread, so the statuses are posted.
     */
    override fun onFieldUpdated(dataType: ProfileField) {
        val loadingStatus = logicManager.getState(dataType)
        logger.debug("onFieldUpdated dataType=$dataType loadingStatus=$loadingStatus")
        when (dataType) {
            ProfileField.CUSTOMER_NAME -> {
                firstName = storageManager.getStatusText()
                nameStatus.postValue(loadingStatus)
            }
            ProfileField.CUSTOMER_TRUST_LEVEL -> {
                trustLevel = storageManager.getSetting("trlvl") ?: ""
                trustLevelStatus.postValue(loadingStatus)
            }
            else -> {
                logger.warning("onFieldUpdated unsupported dataType=$dataType")
            }
        }
    }

    /**
     * Removes both registrations made in init; without this logicManager would keep holding this
     * cleared ViewModel.
     */
    override fun onCleared() {
        logicManager.removeListener(ProfileField.CUSTOMER_NAME, this)
        logicManager.removeListener(ProfileField.CUSTOMER_TRUST_LEVEL, this)
    }
}
