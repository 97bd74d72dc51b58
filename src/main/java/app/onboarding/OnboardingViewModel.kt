/*
 * Runs onboarding as a state machine that screens observe. onboardingSteps carries the next
 * screen, and onNetInfoSteps carries the progress of collecting on-net info. Steps are chosen from
 * the network type, the new-user flag, device feature toggles and the result of an MSISDN lookup.
 * The lookup runs as GetMsisdnTask in viewModelScope. Its listener stores the result and then,
 * depending on the waiting and gathering flags, either resumes the flow through
 * handleGetMsisdnTaskResult or advances the on-net info step. network and the new-user flag are
 * read when startOnboardingFlow and onAccept run, so they must be set before those calls.
 */
package app.onboarding

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.LoginAnalyticsEvent
import app.storage.MutableMpesaRepository
import app.util.isSimUsable
import app.service.ConfigUtils.AccountStatus
import app.analytics.Analytics
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.msisdn.MsisdnResult
import app.msisdn.GetMsisdnTask
import app.msisdn.MsisdnError
import app.msisdn.MsisdnListener
import app.feature.FeatureToggles.DeviceConfig
import app.client.core.ui.screens.onboarding.accountactivation.ErrorType as ActivationErrorType
import kotlinx.coroutines.launch

class OnboardingViewModel(
    private val storageManager: MutableMpesaRepository,
    private val msisdnTask: GetMsisdnTask
) : OnboardingCallbacks() {

    var lastTimestamp: Long = 0
    private lateinit var activationErrorType: ActivationErrorType
    private var isNewUser: Boolean = false
    /**
     * performingGetMsisdnTask means a lookup is in flight. waitingForGetMsisdnTask means a screen
     * is blocked on that lookup, so the listener must route the result through
     * handleGetMsisdnTaskResult.
     */
    private var performingGetMsisdnTask: Boolean = false
    private var waitingForGetMsisdnTask: Boolean = false
    /**
     * Holds the last lookup result and stays null until a lookup finishes; onAccept treats null as
     * a reason to launch one.
     */
    var getMsisdnTaskResult: MsisdnResult? = null
    /**
     * Only setGatheringOnNetInfo can change this. It is true while a new on-net user's details are
     * being collected, and the listener then advances onNetInfoSteps instead of navigating.
     */
    var gatheringOnNetInfo = false
        private set
    /**
     * While true, handleNetInfoResult navigates after recording the result; while false, it only
     * records it.
     */
    private var waitingForOnNetInfo = false
    var onNetInfoSuccess = false

    /**
     * Steps are posted, so they can be set from any thread. If several are posted before the main
     * thread runs, LiveData delivers only the last one.
     */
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

    /**
     * Written through value, which is synchronous and main-thread only. onNetInfoSteps.value
     * therefore shows the latest step at once, and the lookup listener relies on that.
     */
    val onNetInfoStepLiveData =
        SingleLiveEvent<Event<OnNetInfoStep>>()
    val onNetInfoSteps: LiveData<Event<OnNetInfoStep>> = onNetInfoStepLiveData

    /**
     * Starts as OnNet; OobeFragment switches it to OffNet when the SIM is not allowed.
     */
    var network = NetworkType.OnNet

    var msisdn = ""

    /**
     * Every new instance starts with the Language screen.
     */
    init {
        setOnboardingStep(OnboardingStep.Language)
    }

    /**
     * Handles terms acceptance after storing the accepted flag. New or off-net users with
     * activation enabled go to an activation screen; everyone else continues on the MSISDN path.
     */
    override fun onAccept() {
        storageManager.updateFlag(true)

        // For example, with OffNet and both activation toggles on, isAccountActivationEnabled() is
        // true and the next step is ValidateOffNet. With the off-net toggle off it is false, and
        // the else branch sends the user to ActivationInstructions.
        val isOffnet = network == NetworkType.OffNet
        if (isAccountActivationEnabled() && (isNewUser || isOffnet)) {
            logger.error("onTermsAndConditionsAccepted Account activation isNewUser=$isNewUser isOffnet=$isOffnet")
            when {
                isOffnet && !DeviceConfig.isOffNetActivationEnabled() ->
                    setOnboardingStep(OnboardingStep.ActivationInstructions)
                isOffnet ->
                    setOnboardingStep(OnboardingStep.ValidateOffNet)
                else ->
                    setOnboardingStep(OnboardingStep.ActivateAccount)
            }
        } else {
            logger.error("onTermsAndConditionsAccepted Account activation is disabled," +
                    " proceed with normal flow; getMsisdnTaskResult=$getMsisdnTaskResult")
            when {
                isOffnet ->
                    setOnboardingStep(OnboardingStep.ActivationInstructions)
                // A lookup is already running, so the user sees ActivationOngoing, and the waiting
                // flag makes the listener call handleGetMsisdnTaskResult when the result comes in.
                performingGetMsisdnTask -> {
                    setWaitingForGetMsisdnTask(true)
                    setOnboardingStep(OnboardingStep.ActivationOngoing)
                }
                // retry is true, so this launch sets waitingForGetMsisdnTask and its result is handled.
                getMsisdnTaskResult == null ->
                    launchGetMsisdnTask(true, false)
                else ->
                    handleGetMsisdnTaskResult()
            }
        }
    }

    /**
     * New users go to RegisterSelector. On-net new users with activation enabled also start the
     * on-net info gathering at its Msisdn step, and no lookup is launched for them here.
     */
    fun startOnboardingFlow(context: Context) {
        if (isNewUser) {
            if (isAccountActivationEnabled() && network == NetworkType.OnNet) {
                setGatheringOnNetInfo(true)
                setOnNetInfoStep(OnNetInfoStep.Msisdn)
            }
            setOnboardingStep(OnboardingStep.RegisterSelector)
        } else {
            if (network == NetworkType.OnNet) {
                // For an existing on-net user the lookup starts in the background without retry.
                // Its result is only stored until onAccept handles it. The SMS channel is bypassed
                // when the SIM is not usable.
                launchGetMsisdnTask(false, !isSimUsable(context))
            }
            setOnboardingStep(OnboardingStep.Terms)
        }
    }

    fun setOnboardingStep(step: OnboardingStep) {
        logger.error("setOnboardingStep ${step.name}")
        onboardingStepLiveData.postValue(Event(step))
    }

    fun setOnNetInfoStep(step: OnNetInfoStep) {
        logger.error("setOnNetInfoStep ${step.name}")
        onNetInfoStepLiveData.value = Event(step)
    }

    /**
     * On-net needs only the activation toggle, while off-net needs both the activation and the
     * off-net activation toggles.
     */
    fun isAccountActivationEnabled() = when (network) {
        NetworkType.OnNet ->
            DeviceConfig.isAccountActivationEnabled()
        NetworkType.OffNet ->
            DeviceConfig.isAccountActivationEnabled() && DeviceConfig.isOffNetActivationEnabled()
    }

    fun setNewUser(newUser: Boolean) {
        logger.error("updating flag isNewUser=$newUser")
        isNewUser = newUser
    }

    fun setActivationErrorType(errorType: ActivationErrorType) {
        logger.error("updating activation errorType=$errorType")
        activationErrorType = errorType
    }

    /**
     * Replaces the task's listener on each call, so only the most recent launch's listener
     * receives results.
     */
    fun launchGetMsisdnTask(retry: Boolean, bypassSmsChannel: Boolean) {
        logger.error("launchGetMsisdnTask retry=$retry, bypassSmsChannel=$bypassSmsChannel")

        msisdnTask.listener = (object : MsisdnListener {
            override fun onResult(result: MsisdnResult) {
                setPerformingGetMsisdnTask(false)
                getMsisdnTaskResult = result

                logger.error("onGetMsisdnTaskFinished")

                // The flags are checked in order. A waiting screen takes priority over on-net
                // gathering, and with neither set the result is only stored.
                if (waitingForGetMsisdnTask) {
                    setWaitingForGetMsisdnTask(false)
                    viewModelScope.launch {
                        handleGetMsisdnTaskResult()
                    }
                } else if (gatheringOnNetInfo) {
                    // The on-net step moves only if it still reads Msisdn; at any other step the
                    // result is stored without changing it.
                    val step = onNetInfoSteps.value
                    if (step?.content == OnNetInfoStep.Msisdn) {
                        when {
                            getMsisdnTaskResult is MsisdnResult.Success ->
                                setOnNetInfoStep(OnNetInfoStep.AccountState)
                            getMsisdnTaskResult is MsisdnResult.Error -> {
                                // On error, gathering stops and the error type is recorded; a
                                // screen waiting for the on-net info gets the activation error.
                                setActivationErrorType(ActivationErrorType.WRONG_STATE)
                                handleNetInfoResult(false)
                            }
                        }
                    }
                }
            }
        })
        // The task runs in viewModelScope and is tied to this view model's lifetime.
        viewModelScope.launch { msisdnTask.execute(bypassSmsChannel) }
        setPerformingGetMsisdnTask(true)
        // With retry set, the result is routed to handleGetMsisdnTaskResult. Without it, the
        // result is only stored unless on-net gathering applies.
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
        logger.error("handleGetMsisdnTaskResult $getMsisdnTaskResult")

        // Success either advances on-net gathering to AccountState or marks fpds and opens PinPad,
        // then logs analytics. Each error picks an error screen and logs its code and message. A
        // null result does nothing.
        when (getMsisdnTaskResult) {
            is MsisdnResult.Success -> {
                when {
                    gatheringOnNetInfo ->
                        setOnNetInfoStep(OnNetInfoStep.AccountState)
                    else -> {
                        setFpdsActive()
                        setOnboardingStep(OnboardingStep.PinPad)
                    }
                }

                // The analytics parameter is true only when the stored premium_sms_error_displayed
                // setting is exactly the string true.
                val hasSolnoZaConfigError =
                    storageManager.getSetting("premium_sms_error_displayed") == true.toString()
                val event = LoginAnalyticsEvent(LoginAnalyticsEvent.LoginStep.LoginSmsPermissionsAllowed)
                event.putParameter(
                    LoginAnalyticsEvent.LoginErrorParam.SmsPermissionsError.key,
                    hasSolnoZaConfigError.toString()
                )
                Analytics.logEvent(event)
            }
            is MsisdnResult.Error -> {
                val msisdnError = (getMsisdnTaskResult as MsisdnResult.Error).error
                // Branches are checked in order. An error value of 8 or a SendSmsFailed error
                // opens the permission error screen even if on-net info is awaited. Otherwise a
                // waiting screen gets ActivationError through handleNetInfoResult, and MsisdnError
                // is the last resort.
                when {
                    msisdnError.value == 8 ->
                        setOnboardingStep(OnboardingStep.ActivationErrorSolnoZaPermission)
                    msisdnError is MsisdnError.SendSmsFailed ->
                        setOnboardingStep(OnboardingStep.ActivationErrorSolnoZaPermission)
                    waitingForOnNetInfo ->
                        handleNetInfoResult(false)
                    else ->
                        setOnboardingStep(OnboardingStep.MsisdnError)
                }

                // The error is logged for every error branch, including the case where
                // handleNetInfoResult produced the screen.
                val errorCode = msisdnError.value
                val errorMessage = msisdnError.error
                val event =
                    LoginAnalyticsEvent(LoginAnalyticsEvent.LoginStep.LoginMsisdnError)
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
            null -> Unit
        }
    }

    /**
     * Always ends gathering and records the outcome; navigation happens only when a screen is
     * waiting for the on-net info.
     */
    fun handleNetInfoResult(success: Boolean) {
        setGatheringOnNetInfo(false)
        logger.error("updating flag onNetInfoSuccess=$success")
        onNetInfoSuccess = success

        // The waiting flag is cleared before navigating, so a second call does not navigate again.
        if (waitingForOnNetInfo) {
            setWaitingForOnNetInfo(false)
            when (success) {
                true -> {
                    // Uses the stored account config's customer status, or null when there is no
                    // config. ACTIVE marks fpds and goes to Terms, SUSPENDED goes to PinPad, and
                    // any other status goes to ActivationInstructions.
                    val customerStatus = AccountStatus.from(storageManager.accountConfig?.customerStatus)
                    logger.error("proceedWithActivationFlow customerStatus=$customerStatus")
                    when (customerStatus) {
                        AccountStatus.ACTIVE -> {
                            setFpdsActive()
                            setOnboardingStep(OnboardingStep.Terms)
                        }
                        AccountStatus.SUSPENDED -> {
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

    /**
     * Each setter logs the new value before writing its flag, so every flag change appears in the
     * log.
     */
    fun setGatheringOnNetInfo(gathering: Boolean) {
        logger.error("updating flag gatheringOnNetInfo=$gathering")
        gatheringOnNetInfo = gathering
    }

    fun setWaitingForOnNetInfo(waiting: Boolean) {
        logger.error("updating flag waitingForOnNetInfo=$waiting")
        waitingForOnNetInfo = waiting
    }

    fun setPerformingGetMsisdnTask(p: Boolean) {
        logger.error("updating flag performingGetMsisdnTask=$p")
        performingGetMsisdnTask = p
    }

    fun setWaitingForGetMsisdnTask(waiting: Boolean) {
        logger.error("updating flag waitingForGetMsisdnTask=$waiting")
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
