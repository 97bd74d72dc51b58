package d.a.a.a.a.b.a.l.tierlimits

import androidx.lifecycle.MutableLiveData
import com.ixvoza.mpesa.app.base.viewmodel.BaseViewModel
import com.ixvoza.mpesa.core.logic.listeners.AccountDataListener
import com.ixvoza.mpesa.core.logic.listeners.AccountDataListener.DataLoadingStatus
import com.ixvoza.mpesa.core.logic.listeners.AccountDataListener.ProfileField
import app.miniapp.service.ClickState
import app.storage.MutableMpesaRepository

class TierLimitsViewModel(
    private val storageManager: MutableMpesaRepository,
    private val logicManager: ClickState
) :
        BaseViewModel(), AccountDataListener {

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
     * between still reaches onDataReceived.
     */
    init {
        logicManager.addListener(ProfileField.CUSTOMER_NAME, this)
        logicManager.addListener(ProfileField.CUSTOMER_TRUST_LEVEL, this)
        nameStatus.value = logicManager.getState(ProfileField.CUSTOMER_NAME)
        trustLevelStatus.value = logicManager.getState(ProfileField.CUSTOMER_TRUST_LEVEL)
    }

    /**
     * The cached value is refreshed before the status is posted, so observers see the new data.
     * LiveData.value must be set on the main thread.
     */
    override fun onDataReceived(dataType: ProfileField) {
        val loadingStatus = logicManager.getState(dataType)
        logger.debug("onDataReceived dataType=$dataType loadingStatus=$loadingStatus")
        when (dataType) {
            ProfileField.CUSTOMER_NAME -> {
                firstName = storageManager.getStatusText()
                nameStatus.value = loadingStatus
            }
            ProfileField.CUSTOMER_TRUST_LEVEL -> {
                trustLevel = storageManager.getSetting("trlvl") ?: ""
                trustLevelStatus.value = loadingStatus
            }
            else -> {
                logger.warn("onDataReceived unsupported dataType=$dataType")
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
