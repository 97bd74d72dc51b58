package app.onboarding

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.LoginAnalyticsEvent
import app.storage.MutableMpesaRepository
import com.ixvoza.mpesa.core.util.extensions.isSimUsable
import com.ixvoza.mpesa.network.model.QueryBalanceResponse
import app.analytics.Analytics
import app.livedata.Event
import app.livedata.SingleLiveEvent
import com.ixvoza.mpesa.v2.common.tasks.GetMsisdnResult
import app.msisdn.GetMsisdnTask
import app.msisdn.MsisdnError
import app.msisdn.MsisdnListener
import com.ixvoza.mpesa.v2.service.config.DeviceConfig
import com.ixvoza.mpesa.v2.ui.onboarding.activation.ActivationErrorType
import kotlinx.coroutines.launch

/**
 * Posts OnboardingStep events. performingGetMsisdnTask means a lookup is running;
 * waitingForGetMsisdnTask means a step is blocked until its result arrives.
 */
class OnboardingViewModel(
    private val storageManager: MutableMpesaRepository,
    private val msisdnTask: GetMsisdnTask
) : OnboardingCallbacks() {

    var lastTimestamp: Long = 0
    private lateinit var activationErrorType: ActivationErrorType
    private var isNewUser: Boolean = false
    private var performingGetMsisdnTask: Boolean = false
    private var waitingForGetMsisdnTask: Boolean = false
    var getMsisdnTaskResult: GetMsisdnResult? = null
    private var gatheringOnNetInfo = false
    private var waitingForOnNetInfo = false
    var onNetInfoSuccess = false

    val onboardingStepLiveData: SingleLiveEvent<Event<OnboardingStep>> =
        SingleLiveEvent<Event<OnboardingStep>>()
    val onboardingSteps: LiveData<Event<OnboardingStep>> = onboardingStepLiveData

    enum class OnboardingStep {
        Language,
        Welcome,
        Oobe,
        Terms,
        PinPad,
        RegisterSelector,
        ValidateOffNet,
        ActivateAccount,
        ActivationInstructions,
        Agents,
        ActivationOngoing,
        MsisdnError,
        ActivationError,
        ActivationErrorSolnoZaPermission,
        ActivationErrorSendReceiveSmsPermission
    }

    enum class OnNetInfoStep {
        Msisdn,
        AccountState,
        DateOfBirth,
        Complete
    }

    enum class NetworkType {
        OnNet,
        OffNet
    }

    val onNetInfoStepLiveData =
        SingleLiveEvent<Event<OnNetInfoStep>>()
    val onNetInfoSteps: LiveData<Event<OnNetInfoStep>> = onNetInfoStepLiveData

    var network = NetworkType.OnNet

    var msisdn = ""

    init {
        // Every new instance emits Language first.
        setOnboardingStep(OnboardingStep.Language)
    }

    override fun onAccept() {
        storageManager.updateFlag(true)

        val isOffnet = network == NetworkType.OffNet
        // The activation flow is entered only for new or off-net users, and only while
        // isAccountActivationEnabled() holds for the current network.
        if (isAccountActivationEnabled() && (isNewUser || isOffnet)) {
            getLogger().e("onTermsAndConditionsAccepted Account activation isNewUser=$isNewUser isOffnet=$isOffnet")
            when {
                isOffnet && !DeviceConfig.isOffNetActivationEnabled() ->
                    setOnboardingStep(OnboardingStep.ActivationInstructions)
                isOffnet ->
                    setOnboardingStep(OnboardingStep.ValidateOffNet)
                else ->
                    setOnboardingStep(OnboardingStep.ActivateAccount)
            }
        } else {
            getLogger().e("onTermsAndConditionsAccepted Account activation is disabled," +
                    " proceed with normal flow; getMsisdnTaskResult=$getMsisdnTaskResult")
            when {
                isOffnet ->
                    setOnboardingStep(OnboardingStep.ActivationInstructions)
                // The lookup is still running: mark the wait so onResult resumes through
                // handleGetMsisdnTaskResult, and show ActivationOngoing meanwhile.
                performingGetMsisdnTask -> {
                    setWaitingForGetMsisdnTask(true)
                    setOnboardingStep(OnboardingStep.ActivationOngoing)
                }
                // retry is false, so this launch does not set waitingForGetMsisdnTask itself.
                getMsisdnTaskResult == null ->
                    launchGetMsisdnTask(false, false)
                else ->
                    handleGetMsisdnTaskResult()
            }
        }
    }

    fun startOnboardingFlow(context: Context) {
        if (isNewUser) {
            // Only new on-net users gather on-net info. Starting at Msisdn lets the lookup
            // listener advance it to AccountState.
            if (isAccountActivationEnabled() && network == NetworkType.OnNet) {
                setGatheringOnNetInfo(true)
                setOnNetInfoStep(OnNetInfoStep.Msisdn)
            }
            setOnboardingStep(OnboardingStep.RegisterSelector)
        } else {
            if (network == NetworkType.OnNet) {
                // Returning on-net users start the lookup while Terms is shown. bypassSmsChannel
                // is true when the SIM is not usable.
                launchGetMsisdnTask(false, !context.isSimUsable())
            }
            setOnboardingStep(OnboardingStep.Terms)
        }
    }

    fun setOnboardingStep(step: OnboardingStep) {
        getLogger().e("setOnboardingStep ${step.name}")
        onboardingStepLiveData.p(Event(step))
    }

    fun setOnNetInfoStep(step: OnNetInfoStep) {
        getLogger().e("setOnNetInfoStep ${step.name}")
        onNetInfoStepLiveData.n(Event(step))
    }

    /**
     * Off-net needs both config flags; on-net needs only the account activation flag.
     */
    fun isAccountActivationEnabled() = when (network) {
        NetworkType.OnNet ->
            DeviceConfig.isAccountActivationEnabled()
        NetworkType.OffNet ->
            DeviceConfig.isAccountActivationEnabled() && DeviceConfig.isOffNetActivationEnabled()
    }

    fun setNewUser(newUser: Boolean) {
        getLogger().e("updating flag isNewUser=$newUser")
        isNewUser = newUser
    }

    fun setActivationErrorType(errorType: ActivationErrorType) {
        getLogger().e("updating activation errorType=$errorType")
        activationErrorType = errorType
    }

    fun launchGetMsisdnTask(retry: Boolean, bypassSmsChannel: Boolean) {
        getLogger().e("launchGetMsisdnTask retry=$retry, bypassSmsChannel=$bypassSmsChannel")

        msisdnTask.setListener(object : MsisdnListener {
            override fun onResult(result: GetMsisdnResult) {
                // The flag is cleared before anything else, so onAccept no longer treats the
                // lookup as running once a result exists.
                setPerformingGetMsisdnTask(false)
                getMsisdnTaskResult = result

                getLogger().e("onGetMsisdnTaskFinished")

                // A blocked step takes precedence over on-net gathering. The two branches are
                // exclusive, so one result drives only one of them.
                if (waitingForGetMsisdnTask) {
                    setWaitingForGetMsisdnTask(false)
                    viewModelScope.launch {
                        handleGetMsisdnTaskResult()
                    }
                } else if (gatheringOnNetInfo) {
                    val step = onNetInfoSteps.value
                    // The result advances the on-net steps only while Msisdn is still the current
                    // step.
                    if (step?.content == OnNetInfoStep.Msisdn) {
                        when {
                            getMsisdnTaskResult is GetMsisdnResult.Success ->
                                setOnNetInfoStep(OnNetInfoStep.AccountState)
                            getMsisdnTaskResult is GetMsisdnResult.Error -> {
                                // On error, gathering stops and the error type is recorded, but no
                                // step is posted here.
                                setGatheringOnNetInfo(false)
                                setActivationErrorType(ActivationErrorType.WRONG_STATE)
                            }
                        }
                    }
                }
            }
        })
        msisdnTask.execute(bypassSmsChannel)
        setPerformingGetMsisdnTask(true)
        // With retry set, the result is handled as soon as it arrives.
        if (retry) {
            setWaitingForGetMsisdnTask(true)
        }
    }

    /**
     * Also invoked in the view model scope when GetMsisdnTask finishes while waitingForGetMsisdnTask is true,
     * so that, if the proceeding of the activation flow is blocked by a GetMsisdnTask execution,
     * the proceeding of the activation flow may be resumed as soon as its result is available
     */

    fun handleGetMsisdnTaskResult() {
        getLogger().e("handleGetMsisdnTaskResult $getMsisdnTaskResult")

        // A null result matches neither branch, so nothing is posted or logged.
        when (getMsisdnTaskResult) {
            is GetMsisdnResult.Success -> {
                when {
                    gatheringOnNetInfo ->
                        setOnNetInfoStep(OnNetInfoStep.AccountState)
                    else -> {
                        setFpdsActive()
                        setOnboardingStep(OnboardingStep.PinPad)
                    }
                }

                // The stored value is a string, so only the exact text of true counts as an error.
                val hasSolnoZaConfigError =
                    storageManager.getSetting("premium_sms_error_displayed") == true.toString()
                val event = LoginAnalyticsEvent(LoginAnalyticsEvent.LoginStep.LoginSmsPermissionsAllowed, null)
                event.putParameter(
                    LoginAnalyticsEvent.LoginErrorParam.SmsPermissionsError.key,
                    hasSolnoZaConfigError.toString()
                )
                Analytics.logEvent(event)
            }
            is GetMsisdnResult.Error -> {
                val msisdnError = (getMsisdnTaskResult as GetMsisdnResult.Error).error
                when {
                    // Error code 8 and SendSmsFailed both lead to the premium SMS permission step.
                    // They are checked before waitingForOnNetInfo, so they win over it.
                    msisdnError.code == 8 ->
                        setOnboardingStep(OnboardingStep.ActivationErrorSolnoZaPermission)
                    msisdnError is MsisdnError.SendSmsFailed ->
                        setOnboardingStep(OnboardingStep.ActivationErrorSolnoZaPermission)
                    waitingForOnNetInfo ->
                        handleNetInfoResult(false)
                    else ->
                        setOnboardingStep(OnboardingStep.MsisdnError)
                }

                val errorCode = msisdnError.code
                val errorMessage = msisdnError.message
                val event =
                    LoginAnalyticsEvent(LoginAnalyticsEvent.LoginStep.LoginMsisdnError, null)
                event.putParameter(
                    LoginAnalyticsEvent.LoginErrorParam.MsisdnErrorCode.key,
                    errorCode.toString()
                )
                event.putParameter(
                    LoginAnalyticsEvent.LoginErrorParam.MsisdnErrorMessage.key,
                    errorMessage
                )
                Analytics.logEvent(event)
            }
        }
    }

    /**
     * Gathering always stops here, but a step is posted only if a screen is waiting for the on-net
     * result.
     */
    fun handleNetInfoResult(success: Boolean) {
        setGatheringOnNetInfo(false)
        getLogger().e("updating flag onNetInfoSuccess=$success")
        onNetInfoSuccess = success

        if (waitingForOnNetInfo) {
            setWaitingForOnNetInfo(false)
            when (success) {
                true -> {
                    val customerStatus = storageManager.accountConfig?.customerStatus
                    getLogger().e("proceedWithActivationFlow customerStatus=$customerStatus")
                    // ACTIVE marks fpds and goes to Terms, SUSPENDED goes to PinPad, and every
                    // other status goes to ActivationInstructions.
                    when (customerStatus) {
                        QueryBalanceResponse.CustomerStatus.ACTIVE -> {
                            setFpdsActive()
                            setOnboardingStep(OnboardingStep.Terms)
                        }
                        QueryBalanceResponse.CustomerStatus.SUSPENDED -> {
                            setOnboardingStep(OnboardingStep.PinPad)
                        }
                        else -> {
                            setOnboardingStep(OnboardingStep.ActivationInstructions)
                        }
                    }
                }
                false ->
                    setOnboardingStep(OnboardingStep.ActivationError)
            }
        }
    }

    fun setGatheringOnNetInfo(gathering: Boolean) {
        getLogger().e("updating flag gatheringOnNetInfo=$gathering")
        gatheringOnNetInfo = gathering
    }

    fun setWaitingForOnNetInfo(waiting: Boolean) {
        getLogger().e("updating flag waitingForOnNetInfo=$waiting")
        waitingForOnNetInfo = waiting
    }

    fun setPerformingGetMsisdnTask(p: Boolean) {
        getLogger().e("updating flag performingGetMsisdnTask=$p")
        performingGetMsisdnTask = p
    }

    fun setWaitingForGetMsisdnTask(waiting: Boolean) {
        getLogger().e("updating flag waitingForGetMsisdnTask=$waiting")
        waitingForGetMsisdnTask = waiting
    }

    private fun setFpdsActive() {
        // True unless isSyncEnabled() (the first run) returns false. Only then is "ACTIVE" written under "fpds".
        val shouldForceFpdsToInactive = false != storageManager.isSyncEnabled()
        if (shouldForceFpdsToInactive) {
            storageManager.saveSetting("fpds", "ACTIVE")
        }
    }
}
