package app.dashboard

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.LoadingState
import app.qr.QrCode
import app.ui.base.BaseViewModel
import app.ui.viewmodel.ActionRequestBus

/**
 * The dashboard's shared view model (built by app/di/SessionFactory, fetched by the dashboard's
 * fragments with getSharedViewModel). The screens inside the dashboard report their loading state
 * through it, and DashboardActivity shows or dismisses its loading dialog accordingly.
 */
class DashboardViewModel : BaseViewModel(), ActionRequestBus {

    private val mutableLoadingState = MutableLiveData(LoadingState.NONE)
    val loadingState: LiveData<LoadingState> = mutableLoadingState

    /** The text of the loading dialog; 0 means none. */
    @StringRes
    var loadingMessage: Int = 0
        private set

    private val mutableProgress = MutableLiveData(0)
    val progress: LiveData<Int> = mutableProgress

    override fun setLoadingState(state: LoadingState) {
        logger.debug("setLoadingState $state")
        mutableLoadingState.value = state
    }

    /** Sets the loading dialog's text, without showing it. */
    override fun showMessage(@StringRes message: Int) {
        loadingMessage = message
    }

    /** Sets the loading dialog's text and shows it. */
    override fun showLoading(@StringRes message: Int) {
        showMessage(message)
        setLoadingState(LoadingState.LOADING)
    }

    override fun setProgress(progress: Int) {
        mutableProgress.value = progress
    }

    private val mutableCurrentAction = MutableLiveData<ActionRequestBus.DashboardAction?>()
    /** The screen the dashboard was last asked to open. */
    val currentAction: LiveData<ActionRequestBus.DashboardAction?> = mutableCurrentAction

    private val mutableActionRequest = MutableLiveData<ActionRequestBus.ActionRequest?>()

    private var qrCode = QrCode()

    override fun post(action: ActionRequestBus.DashboardAction) {
        logger.debug("post $action")
        mutableCurrentAction.value = action
    }

    override fun postRequest(request: ActionRequestBus.ActionRequest) {
        logger.debug("postRequest $request")
        mutableActionRequest.value = request
    }

    override fun getActionRequest(): LiveData<ActionRequestBus.ActionRequest?> = mutableActionRequest

    override fun getQrCode(): QrCode = qrCode

    override fun setQrCode(qrCode: QrCode) {
        this.qrCode = qrCode
    }
}
