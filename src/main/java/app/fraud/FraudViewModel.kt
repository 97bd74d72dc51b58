package app.fraud

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.storage.MutableMpesaRepository
import app.ui.base.BaseViewModel
import app.util.event.FraudPreventionStateUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fraud state strings arrive from EventBus and are exposed as one-shot events.
 */
class FraudViewModel(val storageManager: MutableMpesaRepository) : BaseViewModel() {

    private val fraudState: SingleLiveEvent<Event<String>> = SingleLiveEvent()
    val fraudStateData: LiveData<Event<String>> = fraudState
    var timer: CountDownTimer? = null

    val timerTicks = SingleLiveEvent<Event<String>>()

    // registered after the live data exists, since a sticky event may be delivered during registration
    init {
        EventBus.getDefault().register(this)
    }

    /** The view model ends with its activity: it stops listening to the bus and its countdown. */
    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        timer?.cancel()
        super.onCleared()
    }

    /**
     * FraudTrustedFragment calls this too, so local changes use the same stream as bus events.
     */
    internal fun setFraudState(newState: String) {
        fraudState.value = Event(newState)
    }

    /**
     * Because the subscription is sticky, the last state posted before registration is still
     * delivered. MAIN keeps LiveData updates on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: FraudPreventionStateUpdateEvent) {
        logger.error("handleEvent-FraudPreventionStateUpdateEvent newState=${event.fraudPreventionState}")

        setFraudState(event.fraudPreventionState)
    }

}
