/*
 * View model for OTT activation: it keeps the activation state, counts failed phone number
 * attempts, sends customer info and OTC requests, and runs the unblock countdown. Loading,
 * attempts, SIM validation step and timer text are posted as Event-wrapped LiveData for the
 * activity's observers, while ottState is a plain field that is also saved to storage. A failed or
 * SIM-less OTC request goes through handleMsisdnError, which raises the attempt count and ends
 * loading. startTimer ticks timer text once a second and posts Unblocked when the countdown ends.
 */
package app.ott.activation

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import app.config2.AppCore
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.service.ServiceRequest
import app.common.SimSlot
import app.storage.MutableMpesaRepository
import app.util.ActivationHelper
import app.util.ActivationHelper.ActivationState
import app.util.SmsOtcRetrieverListener
import app.util.SmsRetrieverFailureListener
import app.util.findSimInfo
import app.util.getDeviceModelName
import app.util.performActionRequest
import app.ui.base.BaseViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import java.util.concurrent.TimeUnit

class OttActivationViewModel(private val storageManager: MutableMpesaRepository) : BaseViewModel() {

    /**
     * Each value is mapped to its own screen by SimValidationStepObserver; Unblocked is also
     * posted by the countdown when it finishes.
     */
    enum class SimValidationSteps {
        Validating,
        IncorrectSim,
        NoSim,
        Blocked,
        Unblocked
    }

    /**
     * Holds the SIM found by the last requestOtc call, or null when none was found.
     */
    internal var smsClient: SimSlot? = null
    /**
     * Must be assigned before requestCustomerInfo or requestOtc runs unless their state branch
     * assigns it; reading it earlier throws.
     */
    internal lateinit var msisdn: String
    private var countDownTimer: CountDownTimer? = null
    @JvmField
    var ottState = ActivationState.NEW_USER
    private val tickInterval = 1000L

    private val mutableLoadingState = SingleLiveEvent<Event<Boolean>>()
    val loadingState: LiveData<Event<Boolean>> get() = mutableLoadingState
    private val mutableAttempts = SingleLiveEvent<Event<Int>>()
    val attempts: LiveData<Event<Int>> get() = mutableAttempts
    private val mutableSimValidationStep = SingleLiveEvent<Event<SimValidationSteps>>()
    val simValidationStep: LiveData<Event<SimValidationSteps>> get() = mutableSimValidationStep
    private val mutableTimerText = SingleLiveEvent<Event<String>>()

    /**
     * Starting at 0 gives handleMsisdnError a value to increment.
     */
    init {
        setAttempts(0)
    }


    /**
     * The state name is also saved under the setting key "otts".
     */
    fun setOttState(currentOttState: ActivationState) {
        logger.error("setOttState $currentOttState")
        ottState = currentOttState
        storageManager.saveSetting("otts", currentOttState.name)
    }

    fun updateLoadingState(isLoading: Boolean) {
        logger.error("updateLoadingState to $isLoading")
        mutableLoadingState.value = Event(isLoading)
    }

    fun resetAttempts() {
        logger.error("resetAttempts Resetting OTT activation attempts to 0")
        setAttempts(0)
    }

    fun setAttempts(currentAttempts: Int) {
        logger.error("setAttempts to $currentAttempts")
        mutableAttempts.value = Event(currentAttempts)
    }

    /**
     * Counts a failed attempt, clears the stored SIM and updates the loading state to `false`.
     */
    fun handleMsisdnError() {
        // Example: a current value of 2 gives 3; when no value is set yet, the else branch starts
        // the count at 1.
        val currentAttempts = attempts.value?.content?.plus(1)

        if (currentAttempts != null) {
            logger.error("onMsisdnError mState=$ottState attempts=$currentAttempts.")
            setAttempts(currentAttempts)
        } else {
            logger.error("onMsisdnError mState=$ottState currentAttempts was null, reset attempts.")
            setAttempts(1)
        }

        ActivationHelper.clearStoredSim()
        updateLoadingState(false)
    }

    /**
     * Triggers a request to get customer info protocol request.
     */
    fun requestCustomerInfo() {
        // For PENDING_USER the number comes from stored user name, or empty if none; if AppCore
        // has no instance, no request is sent.
        if (ottState == ActivationState.PENDING_USER) {
            val appCore = AppCore.getInstance() ?: return
            msisdn = appCore.storage?.getUserName() ?: ""
        }
        performActionRequest(
            ServiceRequest.RequestType.GET_CUSTOMER_INFO,
            ContentValues().apply { put("msisdn", msisdn) })
    }

    /**
     * Sets up the SMS retriever and requests the OTC via protocol request, or handles an MSISDN
     * error when no SIM info is found.
     */
    fun requestOtc(context: Context) {
        val simInfo = findSimInfo(context)
        // Overwritten even with null, so a failed lookup clears the previous SIM.
        smsClient = simInfo
        if (simInfo != null) {
            ActivationHelper.logger.error("requestOtcSms setting up SMS retriever to request the OTC")
            // The retriever is started before the OTC request is sent, so it is already listening
            // when the code message arrives.
            SmsRetriever.getClient(context).startSmsRetriever()
                .apply {
                    addOnSuccessListener(
                        SmsOtcRetrieverListener(context)
                    )
                    addOnFailureListener(SmsRetrieverFailureListener)
                }
            // A blocked user's number comes from storage, or empty if none is stored.
            if (ottState == ActivationState.BLOCK_USER) {
                msisdn = storageManager.getUserName() ?: ""
            }
            performActionRequest(
                ServiceRequest.RequestType.REQUEST_OTC,
                ContentValues().apply {
                    put("msisdn", msisdn)
                    put("appVersion", "2.7.3")
                    put("configVersion", "CONSUMER-ANDROID")
                    put("imei", storageManager.getDeviceId(context))
                    put("deviceBrandModel", getDeviceModelName())
                    put("imsi", simInfo.imsi)
                    put("iccid", simInfo.iccid)
                }
            )
        } else {
            logger.error("performRequestOTCRequest no off net SIM")
            // Having no usable SIM counts as one more failed attempt.
            handleMsisdnError()
        }
    }

    fun setSimValidationStep(step: SimValidationSteps) {
        logger.error("setSimValidationStep ${step.name}")
        mutableSimValidationStep.value = Event(step)
    }

    fun startTimer(seconds: Int) {
        val currentTime = System.currentTimeMillis()
        // Example: seconds = 90 sets expiry 90000 ms after the current time.
        val newExpirationTimestamp = currentTime + TimeUnit.SECONDS.toMillis(seconds.toLong())
        val newTimeString = newExpirationTimestamp.toString()

            logger.error("resetTimer Cancelling and setting existing timer to null")
            // Cancelling first keeps an older countdown from still ticking or posting Unblocked
            // alongside the new one.
            countDownTimer?.cancel()
            countDownTimer = null

        // Create a new timer using the new time string
        // Check if the expiration timestamp is valid
        val newTimeValue = newTimeString.toLongOrNull() ?: 0L
        // The current time is read again, so the countdown is measured from this moment, not from
        // when the method started.
        val currTime = System.currentTimeMillis()

        // Calculate the millis until the expiration timestamp
        val millisUntilExpiry = if (newTimeValue > currTime) newTimeValue - currTime else 0L

        // An expiry already past gives 0 ms, so the countdown finishes without ticking and posts
        // Unblocked at once.
        countDownTimer = object : CountDownTimer(millisUntilExpiry, tickInterval) {
            override fun onFinish() {
                setSimValidationStep(SimValidationSteps.Unblocked)
            }

            @SuppressLint("DefaultLocale")
            override fun onTick(millisUntilFinished: Long) {
                // Calculate the remaining time in hours, minutes, and seconds
                var remainingHours = 0L
                var remainingMinutes = 0L
                var remainingSeconds = 0L

                // Example: 3725000 ms gives 3725 s, 62 min, then 1 h, 2 min, 5 s, shown as "01 :
                // 02 : 05"; 59000 ms gives "00 : 59".
                if (millisUntilFinished > 0) {
                    // Convert millisUntilFinished to seconds
                    remainingSeconds = millisUntilFinished / 1000
                    remainingMinutes = remainingSeconds / 60

                    if (remainingSeconds > 0) {
                        remainingHours = remainingMinutes / 60
                        remainingMinutes %= 60
                        remainingSeconds %= 60
                    }
                }
                // Build the timer text based on non-zero time components
                val timeText = StringBuilder()

                // The hours field appears only while at least one full hour remains.
                if (remainingHours > 0) {
                    timeText.append(String.format("%02d : ", remainingHours))
                }

                timeText.append(String.format("%02d : %02d", remainingMinutes, remainingSeconds))
                mutableTimerText.value = Event(timeText.toString())
            }
        }
        countDownTimer?.start()
    }

    fun getTimerText(): SingleLiveEvent<Event<String>> {
        return mutableTimerText
    }

    override fun onCleared() {
        // Cancelling stops further ticks and the Unblocked post after the view model is cleared.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onCleared()
    }

}
