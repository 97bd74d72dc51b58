/*
 * Runs OTT activation for a number. It reads the starting ActivationState from the launch intent,
 * attaches observers for loading, attempts, SIM-validation steps and timer text, and then branches
 * on that state. After that, progress is driven by EventBus: each sticky-event handler removes its
 * event and then either issues the next service request through performActionRequest or moves the
 * UI to an error, a block countdown or another activity. On the success path the requests run as
 * VALIDATE_OTC, then customer info, then GET_CUSTOMER_KYC, ending in AccountActivationActivity. In
 * states other than NEW_USER a validated code sends BLOCK_MSISDN instead. Registering in onCreate
 * is paired with unregistering in onDestroy.
 */
package com.ixvoza.mpesa.v2.ui.onboarding.ott

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import app.manager.AppManager
import app.client.core.data.helper.event.GetCustomerInfoEvent
import app.client.core.data.helper.event.OTCRequestEvent
import app.client.core.data.helper.event.OTCValidateEvent
import app.client.core.data.helper.event.OTTGetCustomerKycEvent
import app.client.core.data.helper.event.OTTMsisdnBlockedEvent
import app.util.SimValidationEvent
import app.util.ActivationHelper
import app.util.ActivationHelper.ActivationState
import app.util.findSimInfo
import app.util.getSimInfoList
import app.util.performActionRequest
import app.util.saveSubscriberInfo
import app.util.setFragmentWithDefaults
import app.fcm.json.profile.CustomerProfile.TrustLevel
import app.service.ConfigUtils.AccountStatus
import app.service.ServiceRequest
import app.base.BaseActivity
import app.support.SupportLauncher
import app.livedata.EventObserver
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import app.ui.error.GenericErrorFragment
import app.client.core.ui.screens.onboarding.accountactivation.ErrorFragment
import app.client.core.ui.screens.onboarding.accountactivation.ErrorType
import app.ott.activation.LoadingStateObserver
import app.ott.activation.MaxMsisdnAttemptsObserver
import app.ott.activation.MsisdnErrorScreen
import app.ott.activation.OttActivationViewModel
import app.ott.activation.OttActivationViewModel.SimValidationSteps
import app.client.core.ui.screens.onboarding.ott.OttStartFragment
import app.ott.activation.SimValidationStepObserver
import app.ott.activation.TimerTextObserver
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.pinreset.PinResetActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class OttActivationActivity : BaseActivity() {
    val viewModel: OttActivationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ott_activation)
        // Registering delivers any already-posted sticky events for the subscribed types at once,
        // on this thread, so a handler can run before the rest of onCreate does.
        EventBus.getDefault().register(this)

        // When present, the extra must be an exact ActivationState name, because valueOf throws on
        // anything else; without the extra, the view model keeps the state it already holds.
        intent.getStringExtra("extra_ott_state")?.also {
            viewModel.setOttState(ActivationState.valueOf(it))
        }

        logger.verbose("onCreate with accountState=${viewModel.ottState}")

        viewModel.loadingState.observe(this, EventObserver(LoadingStateObserver(this)))
        viewModel.attempts.observe(this, EventObserver(MaxMsisdnAttemptsObserver(this)))
        viewModel.simValidationStep.observe(this, EventObserver(SimValidationStepObserver(this)))
        viewModel.getTimerText().observe(this, EventObserver(TimerTextObserver(this)))

        // NEW_USER starts at the OTT start screen, and PENDING_USER fetches customer info behind a
        // loading state; any state without a branch here shows the wrong-state error.
        when (viewModel.ottState) {
            ActivationState.NEW_USER -> setFragmentWithDefaults(R.id.fragmentContent, OttStartFragment())
            ActivationState.PENDING_USER -> {
                viewModel.requestCustomerInfo()
                viewModel.updateLoadingState(true)
            }
            ActivationState.MSISDN_BLOCKED -> {
                // retrieve previous simValidation event
                val simValidationEvent = EventBus.getDefault().getStickyEvent(SimValidationEvent::class.java)
                simValidationEvent?.let { EventBus.getDefault().removeStickyEvent(it) }

                viewModel.apply {
                    logger.verbose("validateSim event=$simValidationEvent")

                    // The SIM is looked up again here rather than taken from the event. A null
                    // result picks IncorrectSim when the device lists any SIM (for example, one
                    // listed SIM that does not match) and NoSim when it lists none.
                    smsClient = findSimInfo(this@OttActivationActivity)
                    when {
                        smsClient == null -> {
                            logger.verbose("validateSim offNetSim is null")
                            when {
                                getSimInfoList(this@OttActivationActivity).size > 0 -> {
                                    setSimValidationStep(SimValidationSteps.IncorrectSim)
                                }
                                else -> {
                                    setSimValidationStep(SimValidationSteps.NoSim)
                                }
                            }
                        }
                        // Only a successful stored validation goes further. If it reports a block,
                        // loading stops and the countdown starts from its remainingTime; otherwise
                        // a new one-time code is requested.
                        simValidationEvent != null && simValidationEvent.isSuccessful -> {
                            if (simValidationEvent.isBlocked) {
                                logger.verbose("validateSim isBlocked, calling blocking user temporarily")
                                updateLoadingState(false)
                                setSimValidationStep(SimValidationSteps.Blocked)
                                startTimer(simValidationEvent.remainingTime)
                            } else {
                                setSimValidationStep(SimValidationSteps.Validating)
                                logger.verbose("validateSim calling performRequestOTCRequest")
                                requestOtc(this@OttActivationActivity)
                            }
                        }
                        else -> {
                            logger.verbose("validateSim response not valid")
                            // A missing or unsuccessful validation event ends up here and sets
                            // attempts to 3, which MaxMsisdnAttemptsObserver receives through the
                            // attempts stream.
                            setAttempts(3)
                        }
                    }
                }
            }
            // A blocked user proves the stored number again with a new one-time code.
            ActivationState.BLOCK_USER -> {
                // Unlike MSISDN_BLOCKED, this state consults no stored event and no SIM lookup
                // before asking for the code.
                viewModel.setSimValidationStep(SimValidationSteps.Validating)
                viewModel.requestOtc(this)
            }
            else -> showWrongState()
        }
    }

    override fun onDestroy() {
        // Paired with register in onCreate; after this call, no sticky handler is invoked on this
        // instance.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * When user presses back, we don't want them to move back
     */
    override fun onBackPressed() {
        // swallow back press
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: OTCRequestEvent) {
        // Sticky events stay stored until removed and would be delivered again to the next
        // subscriber that registers, so each handler removes its event before acting on it.
        EventBus.getDefault().removeStickyEvent(event)
        logger.verbose("handleEvent OTCRequestEvent=$event")

        val otc = event.otc
        when {
            // The code is validated only when the request succeeded and returned a non-empty code.
            // The payload carries the number, the code and the SIM's imsi and iccid, which are
            // null when no SIM info is held.
            event.isSuccess && !otc.isNullOrEmpty() -> {
                val payload = ContentValues().apply {
                    put("msisdn", viewModel.msisdn)
                    put("otc", otc)
                    put("imsi", viewModel.smsClient?.imsi)
                    put("iccid", viewModel.smsClient?.iccid)
                }
                performActionRequest(ServiceRequest.RequestType.VALIDATE_OTC, payload)
            }
            else -> {
                viewModel.handleMsisdnError()
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: OTCValidateEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        logger.verbose("handleEvent OTCValidateEvent=$event")

        val accountState = viewModel.ottState
        when {
            event.isSuccess -> {
                // A positive lock time means the number is timed out: the countdown is shown and
                // the handler stops.
                if (blockIfRemainingTime(event.remainingTimelock)) return

                // NEW_USER goes on to fetch customer info. Every other state switches to
                // MSISDN_BLOCKED, looks up the SIM again, saves its iccid and imsi with no number,
                // and sends BLOCK_MSISDN for the view model's msisdn.
                when (accountState) {
                    ActivationState.NEW_USER -> {
                        viewModel.requestCustomerInfo()
                    }
                    else -> {
                        viewModel.setOttState(ActivationState.MSISDN_BLOCKED)

                        viewModel.smsClient = findSimInfo(this)
                        viewModel.smsClient.run {
                            when {
                                // Without SIM info there is nothing to save, so the flow ends with
                                // the msisdn error.
                                viewModel.smsClient == null -> {
                                    logger.warning("handleEvent OTCValidateEvent offNetSimInfo is null")
                                    viewModel.handleMsisdnError()
                                }
                                else -> {
                                    logger.verbose("handleEvent OTCValidateEvent offNetSimInfo=${viewModel.smsClient}")
                                    saveSubscriberInfo(null, viewModel.smsClient?.iccid, viewModel.smsClient?.imsi)

                                    val payload = ContentValues().apply {
                                        put("msisdn", viewModel.msisdn)
                                    }
                                    performActionRequest(ServiceRequest.RequestType.BLOCK_MSISDN, payload)
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                logger.verbose("handleEvent OTCValidateEvent accountState=$accountState")

                // In MSISDN_BLOCKED a failed validation is shown as the wrong SIM; in any other
                // state it is treated as a number error.
                when (accountState) {
                    ActivationState.MSISDN_BLOCKED -> {
                        viewModel.setSimValidationStep(SimValidationSteps.IncorrectSim)
                    }
                    else -> {
                        viewModel.handleMsisdnError()
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: GetCustomerInfoEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        logger.verbose("handleEvent GetCustomerInfoEvent=$event")

        when {
            event.isSuccess -> {
                // at this point the customerInfo should not be null
                val item = event.customerDataItem
                when (item) {
                    null -> {
                        // A successful reply that carries no customer data clears the activation
                        // state and shows the generic error.
                        logger.warning("handleEvent GetCustomerInfoEvent unable to activate, customerDataItem is null")
                        ActivationHelper.resetActivationState()
                        showGenericError()
                        return
                    }
                    else -> {
                        // Falls back to an empty string when the reply has no primary number; this
                        // value keys both the saved SIM info and the stored record below.
                        val keyPrimaryMsisdn = item.primaryMsisdn ?: ""
                        // storing off-net sim-info for currently unregistered user
                        when (viewModel.ottState) {
                            ActivationState.NEW_USER -> {
                                // SIM info is saved here only for a new user, and a failed save
                                // ends the flow with the msisdn error; other states go straight to
                                // the checks below.
                                if (!saveSubscriberInfo(keyPrimaryMsisdn, viewModel.smsClient?.iccid, viewModel.smsClient?.imsi)) {
                                    logger.warning("handleEvent GetCustomerInfoEvent storeOffNetSimInfo of a new user returned false")
                                    viewModel.handleMsisdnError()
                                    return
                                }
                            }
                            else -> { /* proceed */
                            }
                        }

                        // we want to validate the customer data first
                        val identityStatus = item.identityStatus
                        // An empty identityStatus gives UNKNOWN without any parsing. Otherwise
                        // trustLevel is parsed as an integer and matched against each tier's
                        // number. A null value (the !! throws) or text such as "abc"
                        // (NumberFormatException) is caught and gives UNKNOWN, as does a number
                        // that matches no tier. Activation continues only when the resulting
                        // tier's number is at least TIER_2's.
                        val trustLevel = if (identityStatus.isNullOrEmpty()) TrustLevel.UNKNOWN else {
                            try {
                                when (Integer.valueOf(item.trustLevel!!)) {
                                    TrustLevel.PENDING.trustLevel -> TrustLevel.PENDING
                                    TrustLevel.TIER_1.trustLevel -> TrustLevel.TIER_1
                                    TrustLevel.TIER_2.trustLevel -> TrustLevel.TIER_2
                                    TrustLevel.TIER_3.trustLevel -> TrustLevel.TIER_3
                                    else -> TrustLevel.UNKNOWN
                                }
                            } catch (exception: Exception) {
                                TrustLevel.UNKNOWN
                            }
                        }

                        when {
                            (!identityStatus.isNullOrEmpty() && trustLevel.trustLevel >= TrustLevel.TIER_2.trustLevel) -> {
                                // The identity status decides what happens next: NEW resets and
                                // shows the generic error, PENDING and ACTIVE are stored and
                                // carried on, and any other status resets and shows the
                                // wrong-state error.
                                val accountStatus = AccountStatus.from(item.identityStatus)
                                val storageManager = AppManager.getInstance().storageManager
                                logger.verbose("handleEvent GetCustomerInfoEvent with status=${accountStatus.name}")
                                when (accountStatus) {
                                    // this activation has failed
                                    AccountStatus.NEW -> {
                                        ActivationHelper.resetActivationState()

                                        // this really should be a generic failure
                                        showGenericError()
                                    }
                                    // this user can be activated
                                    AccountStatus.PENDING -> {
                                        // The record is written with an empty timestamp and empty
                                        // data; the KYC handler below writes a record with the
                                        // fetched data. A failed write ends the flow with the
                                        // msisdn error.
                                        val stored = storageManager.insertRecord(keyPrimaryMsisdn, accountStatus, "", "")
                                        when (stored) {
                                            true -> {
                                                val payload = ContentValues().apply {
                                                    put("msisdn", viewModel.msisdn)
                                                }
                                                performActionRequest(ServiceRequest.RequestType.GET_CUSTOMER_KYC, payload)
                                                // The state becomes PENDING_USER only after the KYC
                                                // request has been issued.
                                                viewModel.setOttState(ActivationState.PENDING_USER)
                                            }
                                            else -> {
                                                viewModel.handleMsisdnError()
                                            }
                                        }
                                    }
                                    // this user is sent to login
                                    AccountStatus.ACTIVE -> {
                                        val stored = storageManager.insertRecord(keyPrimaryMsisdn, accountStatus, "", "")
                                        when (stored) {
                                            true -> {
                                                val pinPadIntent = Intent(this, PinPadActivity::class.java).apply {
                                                    putExtra("isLogin", true)
                                                }
                                                // An already active customer is sent to the PIN pad
                                                // in login mode; this activity is not finished here.
                                                SupportLauncher.launchIntent(this, pinPadIntent, true)
                                            }
                                            else -> {
                                                viewModel.handleMsisdnError()
                                            }
                                        }
                                    }
                                    // this should not happen
                                    else -> {
                                        ActivationHelper.resetActivationState()
                                        showWrongState()
                                    }
                                }
                            }
                            else -> {
                                // Reached when identityStatus is empty or the tier is below
                                // TIER_2.
                                logger.error("handleEvent GetCustomerInfoEvent cannot activate off-net user with identityStatus=${item.identityStatus} and tier=${item.trustLevel}")
                                ActivationHelper.resetActivationState()
                                showWrongState()
                            }
                        }
                    }
                }
            }
            else -> {
                // Failures are mapped from the server error code. An unknown customer has the view
                // model's msisdn and SIM details saved and is sent to PIN reset, which closes this
                // screen. Any other error resets the state and shows the wrong-state error.
                val error = ErrorCodeMapper.fromServerCode(event.errorCode)
                when (error) {
                    ErrorCode.UNKNOWN_CUSTOMER -> {
                        saveSubscriberInfo(viewModel.msisdn, viewModel.smsClient?.iccid, viewModel.smsClient?.imsi)
                        startActivity(Intent(this, PinResetActivity::class.java))
                        finish()
                    }
                    else -> {
                        ActivationHelper.resetActivationState()
                        showWrongState()
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: OTTGetCustomerKycEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        logger.verbose("handleEvent OTTGetCustomerKycEvent=$event")

        val data = event.data
        when {
            // Null or empty KYC data ends the flow with the msisdn error.
            data.isNullOrEmpty() -> {
                viewModel.handleMsisdnError()
                return
            }
            else -> {
                val storageManager = AppManager.getInstance().storageManager
                // The record key is the stored user name, or an empty string when there is none.
                // The status comes from the stored account config's customer status rather than
                // from this event, and a missing timestamp is stored as an empty string.
                val msisdn = storageManager.getUserName() ?: ""
                val flags = AccountStatus.from(storageManager.accountConfig?.customerStatus)
                val timestamp = event.timestamp ?: ""
                val stored = storageManager.insertRecord(msisdn, flags, timestamp, data)
                logger.warning("handleEvent GetCustomerKycEvent, storing customerInfo($flags, $timestamp) with success=$stored")
                // Only a successful write moves on: AccountActivationActivity is started and this
                // activity is finished, so the user cannot come back to it.
                when (stored) {
                    true -> {
                        val finishIntent = Intent(this, AccountActivationActivity::class.java)
                        logger.verbose("onMsisdnActivationComplete Starting account activation")
                        startActivity(finishIntent)
                        finish()
                    }
                    else -> {
                        viewModel.handleMsisdnError()
                        return
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: OTTMsisdnBlockedEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        logger.verbose("handleEvent OTTMsisdnBlockedEvent=$event")

        when {
            // A positive lock time shows the countdown. A success without a lock and a failure
            // both reset activation and show MsisdnErrorScreen.
            event.isSuccess -> {
                if (blockIfRemainingTime(event.remainingTimelock)) return
                ActivationHelper.resetActivationState()
                setFragmentWithDefaults(R.id.fragmentContent, MsisdnErrorScreen())
            }
            else -> {
                ActivationHelper.resetActivationState()
                setFragmentWithDefaults(R.id.fragmentContent, MsisdnErrorScreen()) // pop up error msg
            }
        }
    }

    /**
     * Returns true and switches to the blocked countdown only for a positive lock. For example, 0
     * or null returns false and the caller carries on, while 120 stops loading, sets Blocked and
     * starts the timer with 120.
     */
    private fun blockIfRemainingTime(remainingTimelock: Int?): Boolean {
        return when {
            remainingTimelock != null && remainingTimelock > 0 -> {
                viewModel.updateLoadingState(false)
                viewModel.setSimValidationStep(SimValidationSteps.Blocked)
                viewModel.startTimer(remainingTimelock)
                true
            }
            else -> false
        }
    }

    /**
     * Both error helpers clear the loading state before replacing the content fragment.
     */
    private fun showWrongState() {
        viewModel.updateLoadingState(false)
        setFragmentWithDefaults(R.id.fragmentContent, ErrorFragment.newInstance(ErrorType.WRONG_STATE))
    }

    /**
     * Used when a successful reply has no customer data or the status is NEW.
     */
    private fun showGenericError() {
        viewModel.updateLoadingState(false)
        setFragmentWithDefaults(R.id.fragmentContent, GenericErrorFragment.newInstance(GenericErrorFragment.Factory.ErrorOrigin.GENERIC))
    }
}
