/*
 * Runs a PIN pad through login, PIN change and account activation. Digits come in through
 * appendPinDigits, and a full PIN goes to onPinEntered, which picks a step from the flow flags and
 * the current pinState; server requests go out through performActionRequest. Results come back as
 * sticky EventBus events, handled on the main thread, and each posts the next PinPadState for the
 * screen to observe. The bus registration made in init lasts until onStop or onCleared, so results
 * keep arriving for as long as the view model is registered.
 */
package app.pin.login

import android.content.ContentValues
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.calllog.AppScreen
import app.calllog.CallLogHelper
import app.config2.AppConfig
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import app.feature.FeatureToggles
import app.language.event.CustomerLoginEvent
import app.config3.ActivityHost
import app.manager.AppManager
import app.sdk.listener.action.ActivateCustomerResultEvent
import app.service.ServiceRequest
import app.sms.channel.event.ChangeCustomerPinEvent
import app.storage.MutableMpesaRepository
import app.ui.base.BaseViewModel
import app.util.hasFastNetwork
import app.util.performActionRequest
import app.util.storePin
import com.ixvoza.mpesa.v2.MPesaApplication
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * storageManager holds the PINs and settings that the requests read; getContext is called each
 * time a Context is needed rather than holding one.
 */
class PinEntryViewModel(val storageManager: MutableMpesaRepository, val getContext: () -> Context) :
    BaseViewModel(),
    ActivityHost {

    /**
     * When set, the next full PIN is only stored on the device and reported as SUCCESS;
     * onPinEntered checks this flag before the change and activation flags.
     */
    var isSaveUserPinPending: Boolean = false
    /**
     * If both flow flags are set, the change flow wins because onPinEntered tests isChangePinFlow
     * first.
     */
    var isChangePinFlow: Boolean = false
    var isActivateFlow: Boolean = false
    var lastAttemptTime: Long = 0
    /**
     * Holds the digits typed so far. appendPinDigits sets it directly, while clearPinInput posts,
     * so a clear takes effect on a later main-thread pass.
     */
    var pinCode = MutableLiveData<CharArray>()
    /**
     * Holds the pad's current step. onPinEntered reads its value to decide what the entered PIN
     * means; since every change here is posted, that value is the last one already delivered.
     */
    var pinState = MutableLiveData<PinPadState>()
    /**
     * A PIN of this length is submitted automatically, unless a variable maximum is configured.
     */
    val pinLength = 4
    /**
     * Holds the current PIN in the change flow and the start PIN in fast-login activation; without
     * fast login, activation sets it equal to newPin.
     */
    var oldPin = CharArray(0)
    /**
     * Holds the new PIN once typed; the confirmation entry must match it digit for digit.
     */
    var newPin = CharArray(0)
    /**
     * Server code of the last failed login, change or activation.
     */
    var errorCode = ""
    /**
     * Sent with the activation request only when non-empty.
     */
    var dateOfBirth = ""
    val isFastLogin = FeatureToggles.isFastLoginEnabled()
    /**
     * Null unless VARIABLE_PIN_ENABLED_MAX_SIZE is above zero; in that case digits stop at this
     * count and the PIN is never submitted automatically.
     */
    var maxPinSize: Int? = null
    // Set while this pad's own login query is out, so a login result left over from another pad
    // (the change flow's check of the new PIN) does not answer this one
    private var isLoginPending = false
    var hasMaxPinSize = false

    /**
     * Uses postValue, so it may be called from any thread; the empty array shows up once the main
     * thread runs it.
     */
    fun clearPinInput() {
        pinCode.postValue(CharArray(0))
    }

    /**
     * Example for the change flow: CHANGE_ENTER keeps the PIN as oldPin and asks for the new one.
     * CHANGE_NEW keeps it as newPin and asks for confirmation. CHANGE_NEW_CONFIRM posts
     * CHANGE_VERIFYING only when both arrays hold the same digits. With no flag set, the PIN goes
     * to validatePin as a login.
     */
    fun onPinEntered() {
        // This local shadows the newPin field, so the field is written through this.newPin below.
        val newPin = pinCode.value ?: CharArray(0)
        when {
            isSaveUserPinPending -> {
                logger.debug("saveUserPinTemporarily")
                storePin(getContext(), newPin)
                pinState.postValue(PinPadState.SUCCESS)
            }
            isChangePinFlow -> {
                logger.debug("changePinCode")
                when (pinState.value) {
                    PinPadState.CHANGE_ENTER -> {
                        logger.debug("changePinCode current PIN inserted")
                        oldPin = newPin
                        pinState.postValue(PinPadState.CHANGE_NEW)
                        clearPinInput()
                    }

                    PinPadState.CHANGE_NEW -> {
                        logger.debug("changePinCode new PIN inserted")
                        this.newPin = newPin
                        pinState.postValue(PinPadState.CHANGE_NEW_CONFIRM)
                        clearPinInput()
                    }

                    PinPadState.CHANGE_NEW_CONFIRM -> {
                        logger.debug("changePinCode new PIN confirmation inserted")
                        if (this.newPin.contentEquals(newPin)) {
                            // On a match the pad keeps its digits; only the mismatch branch clears
                            // them.
                            pinState.postValue(PinPadState.CHANGE_VERIFYING)
                        } else {
                            pinState.postValue(PinPadState.CHANGE_MISMATCH)
                            clearPinInput()
                        }
                    }

                    else -> pinState.postValue(PinPadState.UNSUCCESSFUL)
                }
            }
            isActivateFlow -> {
                logger.error("activateAccount")
                when (pinState.value) {
                    PinPadState.ACTIVATE_START -> {
                        logger.error("activateAccount start PIN inserted")
                        oldPin = newPin
                        pinState.postValue(PinPadState.ACTIVATE_NEW)
                        clearPinInput()
                    }

                    PinPadState.ACTIVATE_NEW -> {
                        logger.error("activateAccount new PIN inserted")
                        this.newPin = newPin
                        // Without fast login there is no ACTIVATE_START step, so the old PIN
                        // stored below is the new one.
                        if (!isFastLogin) {
                            this.oldPin = newPin
                        }
                        pinState.postValue(PinPadState.ACTIVATE_CONFIRM)
                        clearPinInput()
                    }

                    PinPadState.ACTIVATE_CONFIRM -> {
                        logger.error("activateAccount confirm new PIN inserted")
                        if (this.newPin.contentEquals(newPin)) {
                            pinState.postValue(PinPadState.ACTIVATE_VERIFYING)
                            logger.error("performActivateCustomer")
                            // Both PINs are saved before the activation request goes out.
                            storageManager.saveSetting(STORE_CUSTOMER_PIN, String(this.newPin))
                            storageManager.saveSetting(STORE_CUSTOMER_OLD_PIN, String(this.oldPin))
                            val data = ContentValues()
                            if (dateOfBirth.isNotEmpty()) {
                                data.put("dateOfBirth", dateOfBirth)
                            }
                            performActionRequest(ServiceRequest.RequestType.REQUEST_ACTIVATE_CUSTOMER, data, forAuthorizedUserOnly = true)
                        } else {
                            // A mismatch here reuses the change flow's CHANGE_MISMATCH state; the
                            // input is cleared in both branches.
                            pinState.postValue(PinPadState.CHANGE_MISMATCH)
                        }
                        clearPinInput()
                    }

                    else -> pinState.postValue(PinPadState.UNSUCCESSFUL)
                }
            }
            else -> {
                // Passing sendActivationToken = false makes validatePin post VERIFYING.
                validatePin(newPin, sendActivationToken = false)
            }
        }
    }

    /**
     * Called with false for a login result and with true for a change or activation result. With
     * true it logs in again using newPin, and that login's own result comes back through
     * handleEvent(CustomerLoginEvent) and ends here with false.
     */
    fun onLoginSucceeded(fromActivation: Boolean) {
        pinState.postValue(PinPadState.SUCCESS)

        AppManager.getInstance().analyticsTracker.removeKey("LOGIN")

        if (FeatureToggles.isSecureStorageSupported(MPesaApplication.getContext())) {
            val pinCode = this.pinCode.value ?: CharArray(0)
            // Stores whatever the pad holds at this moment, or an empty string if pinCode has no
            // value.
            storageManager.saveSetting("ekp", String(pinCode))
        }

        if (fromActivation) {
            // The default sendActivationToken = true applies, so no VERIFYING state is posted for
            // this follow-up login.
            validatePin(newPin)
        } else {
            // the post-login work: profile, favourites and their sync, login history, money requests
            app.config2.AppCore.getInstance().eventLog?.httpService?.let {
                app.login.tasks.ViewPostLoginTask(it, MPesaApplication.getContext(), false)
                    .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    /**
     * The balance query serves as the login check; sendActivationToken only decides whether
     * VERIFYING is posted.
     */
    fun validatePin(pinValue: CharArray, sendActivationToken: Boolean = true) {
        logger.debug("performPinValidation")

        // A missing "first_login" setting marks a first login, which needs a connection of at
        // least MIN_CONNECTION_SPEED_KBPS; otherwise FIRST_LOGIN_NO_FAST_CONN is posted and
        // nothing is sent.
        if (storageManager.getSetting("first_login") == null) {
            val isFastEnough =
                hasFastNetwork(getContext(), AppConfig.getIntValue("MIN_CONNECTION_SPEED_KBPS"))
            if (!isFastEnough) {
                logger.warning("performPinValidation this is the first login, but there is no fast connection")
                pinState.postValue(PinPadState.FIRST_LOGIN_NO_FAST_CONN)
                return
            }
        }

        // The PIN is stored and the repository state reset before the request, so the query starts
        // from this PIN.
        storePin(getContext(), pinValue)
        storageManager.resetState()
        // Set before the request goes out, so a result arriving right after it is accepted by
        // handleEvent.
        isLoginPending = true
        performActionRequest(
            ServiceRequest.RequestType.QUERY_CUSTOMER_BALANCE,
            extras = hashMapOf("sendActivationToken" to true.toString()),
            forAuthorizedUserOnly = true
        )

        // The verifying state is only shown for a PIN typed in directly
        if (!sendActivationToken) {
            pinState.postValue(PinPadState.VERIFYING)
        }
    }

    /**
     * The activation flow returns to ACTIVATE_NEW whatever the argument is; otherwise the change
     * flow restarts either from the current PIN or from the new PIN.
     */
    fun goBackToPinStep(cameFromChangePinScreen: Boolean) {
        when {
            isActivateFlow -> {
                pinState.postValue(PinPadState.ACTIVATE_NEW)
            }
            cameFromChangePinScreen -> {
                pinState.postValue(PinPadState.CHANGE_ENTER)
            }
            else -> {
                pinState.postValue(PinPadState.CHANGE_NEW)
            }
        }
        clearPinInput()
    }

    /**
     * Lets the change flow take entries: onPinEntered walks the change steps only while
     * isChangePinFlow is set. PinPadActivity calls it each time the pad shows CHANGE_ENTER.
     */
    fun greenLightUser() {
        isChangePinFlow = true
    }

    /**
     * Stores the current and the new PIN where the change-PIN request reads them, then sends it.
     * The result comes back as a sticky ChangeCustomerPinEvent.
     */
    fun sendChangePin() {
        storageManager.saveSetting(STORE_CHANGE_PIN_OLD, String(this.oldPin))
        storageManager.saveSetting(STORE_CHANGE_PIN_CONFIRM, String(this.newPin))
        performActionRequest(ServiceRequest.RequestType.REQUEST_CHANGE_CUSTOMER_PIN, forAuthorizedUserOnly = true)
    }

    /**
     * Saves the call-log report of the first home screen, opened right after an activation.
     */
    fun saveOpenHomeCallLog(context: Context) {
        val parameters = HashMap<String, String>()
        parameters[CallLogHelper.LogKey.STATUS.key] = CallLogHelper.CallStatus.SUCCESSFUL.name
        val report = CallLogHelper.buildOperationLog(AppScreen.FIRST_OPEN_HOME, parameters, context)
        CallLogHelper.sendLog(report, false)
    }

    /**
     * With fast login the flow asks first for the current PIN (ACTIVATE_START); otherwise it
     * starts at the new PIN.
     */
    fun startActivation(dOfBirth: String) {
        this.dateOfBirth = dOfBirth
        isActivateFlow = true
        if (isFastLogin) {
            pinState.postValue(PinPadState.ACTIVATE_START)
        } else {
            pinState.postValue(PinPadState.ACTIVATE_NEW)
        }
    }

    /**
     * Example with pinLength 4 and no maximum: "12" plus "3" gives "123", and adding "4" gives
     * "1234" and calls onPinEntered; a further "5" drops the full PIN and starts "5". With a
     * maximum of 6, digits are added until there are six, further input is refused, and
     * onPinEntered is never called here.
     */
    fun appendPinDigits(newValue: CharArray) {
        var currentPin = pinCode.value ?: CharArray(0)
        // A complete fixed-length PIN starts over; a full variable-length PIN takes no more digits
        if (currentPin.size != this.pinLength || hasMaxPinSize) {
            maxPinSize?.let {
                if (currentPin.size == it) {
                    // Setting the unchanged value still notifies observers, so the screen redraws
                    // the full PIN.
                    pinCode.value = currentPin

                    return
                }
            }
        } else {
            currentPin = CharArray(0)
        }

        val finalPin = currentPin + newValue
        // LiveData.setValue must run on the main thread, so this method must too; it also makes
        // the new value visible to onPinEntered at once.
        pinCode.value = finalPin

        if (finalPin.size == this.pinLength && !hasMaxPinSize) {
            onPinEntered()
        }
    }

    /**
     * Registering delivers any sticky result already on the bus straight away, which is why the
     * handlers remove sticky events and the login handler checks isLoginPending.
     */
    init {
        pinState.postValue(PinPadState.ENTER)
        // A value of zero or less leaves fixed-length PINs of pinLength.
        val maxValue: Int = Integer.valueOf(AppConfig.getIntValue("VARIABLE_PIN_ENABLED_MAX_SIZE"))
        if (maxValue > 0) {
            this.maxPinSize = maxValue
            this.hasMaxPinSize = true
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Logs the outcome to the call log, then runs onLoginSucceeded(false) on success. On failure
     * it maps the server code: a locked account gives ACCOUNT_BLOCK and a wrong account state
     * gives WRONG_ACCOUNT_STATE. A wrong PIN gives FORCE_PIN_RESET when that toggle is on and
     * UNSUCCESSFUL otherwise; any other code gives UNSUCCESSFUL.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(customerLoginEvent: CustomerLoginEvent) {
        logger.debug("handleEvent CustomerLoginEvent success=" + customerLoginEvent.success)
        // Taken off the bus once handled, so a later PIN pad is not answered by this old result.
        EventBus.getDefault().removeStickyEvent(customerLoginEvent)
        // A result with no pending query is dropped after removal, so it is neither logged nor
        // shown.
        if (!isLoginPending) return
        isLoginPending = false

        val success = customerLoginEvent.success
        val message = customerLoginEvent.message
        val parameters = HashMap<String, String>()
        if (success) {
            parameters[CallLogHelper.LogKey.STATUS.key] = CallLogHelper.CallStatus.SUCCESSFUL.name
        } else {
            parameters[CallLogHelper.LogKey.STATUS.key] = CallLogHelper.CallStatus.FAILED.name
            parameters[CallLogHelper.LogKey.REASON.key] = message
        }
        val report = CallLogHelper.buildOperationLog(AppScreen.LOGIN, parameters, getContext())
        logger.debug("saveLoginCallLog report=$report")
        CallLogHelper.sendLog(report, false)

        if (customerLoginEvent.success) {
            this.onLoginSucceeded(false)
        } else {
            errorCode = customerLoginEvent.errorCode
            logger.debug("handleEvent CustomerLoginEvent errorCode=$errorCode")
            when (ErrorCodeMapper.fromServerCode(this.errorCode)) {
                ErrorCode.ACCOUNT_LOCKED -> pinState.postValue(PinPadState.ACCOUNT_BLOCK)
                ErrorCode.WRONG_ACCOUNT_STATE ->
                    pinState.postValue(PinPadState.WRONG_ACCOUNT_STATE)
                ErrorCode.WRONG_PIN -> {
                    this.pinState.postValue(
                        if (FeatureToggles.instance.isForcePinResetEnabled) {
                            PinPadState.FORCE_PIN_RESET
                        } else {
                            PinPadState.UNSUCCESSFUL
                        }
                    )
                }
                else -> pinState.postValue(PinPadState.UNSUCCESSFUL)
            }
        }
    }

    /**
     * Any configuration change ends the pad with SUCCESS.
     */
    override fun onConfigChanged(oldConfig: ConfigAction?, newConfig: ConfigAction?) {
        pinState.postValue(PinPadState.SUCCESS)
    }

    /**
     * Stops delivery of all three result events to this object.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
    }

    /** A view model whose PIN pad is gone stops taking the login and change results. */
    override fun onCleared() {
        onStop()
    }

    /**
     * Unlike the login handler, this one has no pending check; on success, onLoginSucceeded(true)
     * starts a login with the new PIN.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(changePinEvent: ChangeCustomerPinEvent) {
        logger.debug("handleEvent ChangeCustomerPinEvent success=${changePinEvent.success}")
        EventBus.getDefault().removeStickyEvent(changePinEvent)
        if (changePinEvent.success) {
            onLoginSucceeded(true)
        } else {
            this.errorCode = changePinEvent.errorCode
            logger.debug("handleEvent changePinEvent errorCode=$errorCode")
            // Only the server's mismatch code gives CHANGE_MISMATCH; every other code gives
            // CHANGE_ERROR.
            when (ErrorCodeMapper.fromServerCode(changePinEvent.errorCode)) {
                ErrorCode.CHANGE_PIN_MISMATCH ->
                    pinState.postValue(PinPadState.CHANGE_MISMATCH)
                else -> pinState.postValue(PinPadState.CHANGE_ERROR)
            }
        }
    }

    /**
     * Success follows the same path as a PIN change; failure is reported to the call log with its
     * description before ACTIVATE_ERROR is posted.
     */
    @Suppress("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(activateAccountEvent: ActivateCustomerResultEvent) {
        logger.debug("handleEvent ActivateCustomerResultEvent success=${activateAccountEvent.success}")
        EventBus.getDefault().removeStickyEvent(activateAccountEvent)
        if (activateAccountEvent.success) {
            onLoginSucceeded(true)
        } else {
            val errorDescription: String = activateAccountEvent.errorDescription
            val data = HashMap<String, String>()
            data[CallLogHelper.LogKey.REASON.key] = errorDescription
            val report = CallLogHelper.buildOperationLog(AppScreen.FAILED_ACTIVATION, data, getContext())
            logger.debug("saveActivationCallLog report=$report")
            CallLogHelper.sendLog(report, false)
            this.errorCode = activateAccountEvent.errorCode
            logger.debug("handleEvent ActivateCustomerResultEvent errorCode=$errorCode")

            pinState.postValue(PinPadState.ACTIVATE_ERROR)
        }
    }
}

/**
 * Setting keys under which the PINs are stored; the backslash keeps the dollar sign literal
 * instead of starting a string template.
 */
private const val STORE_CUSTOMER_PIN = "\$ACTIVATION_PIN_CONFIRM"

private const val STORE_CUSTOMER_OLD_PIN = "\$ACTIVATION_PIN_OLD"

private const val STORE_CHANGE_PIN_OLD = "\$CHANGE_PIN_OLD"

private const val STORE_CHANGE_PIN_CONFIRM = "\$CHANGE_PIN_CONFIRM"
