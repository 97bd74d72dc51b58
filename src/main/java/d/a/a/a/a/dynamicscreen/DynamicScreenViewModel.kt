/*
 * Requests a dynamic screen from a service and publishes the returned modules, with a follow-up
 * payload, through LiveData. The view model registers with EventBus when constructed and
 * unregisters in onCleared, so its subscriber methods only get events while it is alive.
 * requestDynamicScreen stores a fresh requestId and the eventId. The ReceiptEvent handler acts
 * only on receipts whose id matches requestId, then replaces requestId for the next step.
 * LoadingEvent drives the dashboard's loading indicator, and PendingAction is turned into one-shot
 * screen actions.
 */
package d.a.a.a.a.dynamicscreen

import android.content.ContentValues
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.performActionRequest
import app.config.action.PendingAction
import app.language.event.LoadingEvent
import app.service.ServiceRequest.RequestType
import app.sms.channel.event.ReceiptEvent
import app.ui.LoadingState
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.ui.base.BaseViewModel
import app.ui.viewmodel.ActionRequestBus
import app.mobile.money.v2.ui.dashboard.movemoney.DynamicScreenActions
import app.shared.util.LibUtils
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class DynamicScreenViewModel(dashBoardViewModelInterface: ActionRequestBus) :
    BaseViewModel() {

    /**
     * Gets progress and loading-state updates from the LoadingEvent and ReceiptEvent handlers.
     */
    private val dashboard = dashBoardViewModelInterface

    init {
        EventBus.getDefault().register(this)
    }

    private val modulesData = MutableLiveData<List<ConfigModule>>()
    val modules: LiveData<List<ConfigModule>> = this.modulesData

    private val payloadData = MutableLiveData<Map<String, String>>()
    val payload: LiveData<Map<String, String>> = this.payloadData

    private val actionEvents = SingleLiveEvent<Event<DynamicScreenActions>>()
    val actions: LiveData<Event<DynamicScreenActions>> = actionEvents

    private val errorData = MutableLiveData<String>()
    val error: LiveData<String> = this.errorData

    /**
     * Compared with each ReceiptEvent id and replaced after every matching receipt, so a second
     * receipt carrying the old id is ignored.
     */
    var requestId = ""
    var eventId = ""

    fun requestDynamicScreen(eventId: String, sourceType: SourceType, currency: String) {
        // Only FOUR_CIT sends a request; NONE is just logged, and requestId, eventId and all
        // LiveData stay unchanged.
        if (sourceType == SourceType.FOUR_CIT) {
            this.requestId = LibUtils.generateUniqueId()
            this.eventId = eventId
            performActionRequest(RequestType.DYNAMIC_SCREEN,
                ContentValues().apply {
                    // The label is needed because inside apply a bare this is the ContentValues.
                    put("requestId", this@DynamicScreenViewModel.requestId)
                    put("eventId", eventId)
                    put("currency", currency)
                })
        } else {
            logger.error("requestDynamicScreen source type: " + sourceType.sourceType + " not supported")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: PendingAction) {
        // The choice rests on the enum constant's declaration position, so reordering that enum
        // changes which events map to Back and OpenPinPad; a null type gives null and is ignored.
        when (event.type?.ordinal) {
            12 -> {
                this.actionEvents.setValue(Event(DynamicScreenActions.Back))
            }
            19 -> {
                this.actionEvents.setValue(Event(DynamicScreenActions.OpenPinPad))
            }
            else -> {
                // ignore
            }
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    //    region EventBus subscriptions

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LoadingEvent) {
        if (event.isLoading) {
            // Progress is reset to 0 each time loading starts, before the state switches to
            // LOADING.
            this.dashboard.setProgress(0)
            this.dashboard.setLoadingState(LoadingState.LOADING)
        } else {
            this.dashboard.setLoadingState(LoadingState.NONE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ReceiptEvent) {
        this.logger.debug("handleResultEvent event=" + event)
        // Receipts for other requests are dropped entirely, without touching the loading state.
        if (requestId.equals(event.id, ignoreCase = true)) {
            this.dashboard.setLoadingState(LoadingState.NONE)
            val transaction = event.transaction
            if (transaction != null) {
                val result = transaction.payload

                val conversationId = result?.event?.conversation?.conversationId.orEmpty()
                // With no conversation id the loading state is already cleared, but no modules,
                // payload or error are published.
                if (TextUtils.isEmpty(conversationId)) {
                    logger.error("handleResultEvent conversation ID is null")
                    return
                }

                // A new id is made before the payload is built, so the payload carries the next
                // requestId, not the one just answered.
                this.requestId = LibUtils.generateUniqueId()
                val payload = HashMap<String, String>().apply {
                    put("eventId", eventId)
                    put("conversationId", conversationId)
                    put("requestId", requestId)
                }

                val items = result?.elements.orEmpty()
                // An empty element list publishes nothing, though requestId has already been
                // replaced.
                if (!items.isEmpty()) {
                    this.modulesData.setValue(items)
                    this.payloadData.setValue(payload)
                }
            } else {
                // A receipt with no transaction counts as a failure, and its errorCode is sent to
                // error observers.
                val errorCode = event.errorCode
                logger.error("onRequestFailed $errorCode")
                this.errorData.setValue(errorCode)
            }
        }
    }

    //    endregion EventBus subscriptions
}
