package app.mobile.client.ui.feature.pinreset

import android.content.ContentValues
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.livedata.Event
import app.service.ServiceRequest
import app.storage.MutableMpesaRepository
import app.ui.base.BaseViewModel
import app.util.ActivationHelper
import app.util.performActionRequest

/**
 * Drives PinResetActivity (forgot PIN): the date of birth is checked against the stored one, the
 * customer's KYC data is requested, the customer waits for the temporary PIN sent by SMS and then
 * sets a new PIN in the PIN pad. Each step is handed out once through stepEvents.
 */
class PinResetViewModel(val storageManager: MutableMpesaRepository) : BaseViewModel() {

    enum class Step {
        Start, ChallengeMsisdnLoading, IncorrectDoB, Wait, Pin, WaitingForKYC, Success, Done
    }

    private val mutableStepEvents = MutableLiveData<Event<Step>>()
    val stepEvents: LiveData<Event<Step>> = mutableStepEvents

    /** The KYC request was sent and its answer has not arrived yet. */
    var kycPending = false
        private set

    /** The PIN step waits for the KYC answer; it is taken up again when the answer arrives. */
    var kycRequested = false

    var customerId = ""
        private set
    var customerName = ""
        private set

    init {
        setStep(Step.Start)
    }

    /**
     * Must run on the main thread (the fragments, the activity's results and its main-thread
     * EventBus handler call it), so every step reaches the observer in order.
     */
    fun setStep(step: Step) {
        logger.debug("setStep $step")
        mutableStepEvents.value = Event(step)
    }

    /**
     * The typed date (DD/MM/YYYY) must match the stored date of birth; then the KYC data of the
     * signed-in msisdn is requested and the customer waits for the temporary PIN.
     */
    fun submitDateOfBirth(userInputDoB: String) {
        setStep(Step.ChallengeMsisdnLoading)
        if (!userInputDoB.matches(ActivationHelper.DATE_OF_BIRTH_PATTERN) ||
            !ActivationHelper.validateDateOfBirth(userInputDoB)) {
            setStep(Step.IncorrectDoB)
            return
        }
        kycPending = true
        performActionRequest(ServiceRequest.RequestType.GET_CUSTOMER_KYC, ContentValues().apply {
            put("msisdn", storageManager.getUserName().orEmpty())
        })
        setStep(Step.Wait)
    }

    /** The temporary PIN arrived: the PIN pad opens (after the KYC answer, when still pending). */
    fun onTemporaryPinReceived() {
        setStep(Step.ChallengeMsisdnLoading)
        setStep(Step.Pin)
    }

    /**
     * The KYC answer, once stored (success) or refused. A refused customer cannot reset the PIN
     * here and gets the date-of-birth error; otherwise a PIN step that waited goes on.
     */
    fun handleKycResult(success: Boolean, customerId: String, customerName: String) {
        logger.debug("handleKycResult success=$success kycRequested=$kycRequested")
        kycPending = false
        this.customerId = customerId
        this.customerName = customerName
        when {
            !success -> {
                kycRequested = false
                setStep(Step.IncorrectDoB)
            }
            kycRequested -> {
                kycRequested = false
                setStep(Step.Pin)
            }
        }
    }
}
