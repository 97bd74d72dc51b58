package app.dashboard

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.LoadingState
import app.ui.base.BaseViewModel

/**
 * The dashboard's shared view model (built by app/di/SessionFactory, fetched by the dashboard's
 * fragments with getSharedViewModel). The screens inside the dashboard report their loading state
 * through it, and DashboardActivity shows or dismisses its loading dialog accordingly.
 */
class DashboardViewModel : BaseViewModel() {

    private val mutableLoadingState = MutableLiveData(LoadingState.NONE)
    val loadingState: LiveData<LoadingState> = mutableLoadingState

    /** The text of the loading dialog; 0 means none. */
    @StringRes
    var loadingMessage: Int = 0
        private set

    private val mutableProgress = MutableLiveData(0)
    val progress: LiveData<Int> = mutableProgress

    fun setLoadingState(state: LoadingState) {
        logger.debug("setLoadingState $state")
        mutableLoadingState.value = state
    }

    /** Sets the loading dialog's text, without showing it. */
    fun showMessage(@StringRes message: Int) {
        loadingMessage = message
    }

    /** Sets the loading dialog's text and shows it. */
    fun showLoading(@StringRes message: Int) {
        showMessage(message)
        setLoadingState(LoadingState.LOADING)
    }

    fun setProgress(progress: Int) {
        mutableProgress.value = progress
    }
}
