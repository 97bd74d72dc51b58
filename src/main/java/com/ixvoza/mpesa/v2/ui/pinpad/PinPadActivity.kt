/*
 * Runs a PIN pad that serves several flows: login, payment PIN request, validation, change PIN,
 * reset PIN, plain activation and date-of-birth activation. Boolean intent extras pick the flow.
 * PinPadFragment is added once in onCreate, and the activity observes the pinState LiveData of
 * PinEntryViewModel. Most states map to a title change, a loading dialog, a dialog, an error
 * screen or finishing with a result. The private top-level functions after the class take the
 * activity as a parameter and read its public flag getters, view model and pinPadTitle. Error
 * screens start with request code 2, and onActivityResult handles their result codes 1 and 2.
 */
package com.ixvoza.mpesa.v2.ui.pinpad

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.payments.sdk.core.pin.events.PinEvent
import com.ixvoza.mpesa.R
import app.manager.AppManager
import app.util.areNotificationsEnabledForChannel
import app.util.getAuthenticationType
import app.storage.MutableMpesaRepository
import app.core.ConfirmDialog
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import app.core.InactivityActivity
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.notifications.NotificationScreenCounter
import com.ixvoza.mpesa.v2.ui.pinreset.PinResetActivity
import app.feature.FeatureToggles.DeviceConfig
import java.util.concurrent.Executor
import app.pin.login.BiometricAuthCallback
import app.pin.login.DialogCancelListener
import app.pin.login.DialogDismissListener
import app.pin.login.PinEntryViewModel
import app.pin.login.PinPadFragment
import app.pin.login.PinPadState
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class PinPadActivity : InactivityActivity() {

    /**
     * Resolved through the Koin viewModel delegate on first access; onCreate touches it before
     * super.onCreate to stamp lastAttemptTime.
     */
    val pinPadViewModel: PinEntryViewModel by viewModel()
    /**
     * These three lateinit fields are set only when canUseBiometric holds in onCreate; reading
     * them in any other flow throws UninitializedPropertyAccessException.
     */
    lateinit var executor: Executor
    lateinit var biometricPrompt: BiometricPrompt
    lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Read once when the activity is constructed; a null value makes the fingerprint setting check
     * in onCreate false, so no biometric prompt is shown.
     */
    val preferences: MutableMpesaRepository? = AppManager.getInstance().analyticsTracker
    /**
     * Looked up on every access, so it works only after setContentView; the title helpers below
     * call it each time they run.
     */
    val pinPadTitle: TextView get() = findViewById(R.id.pinPadTitle)
    private val toolbar: Toolbar? get() = findViewById(R.id.toolbar)
    /**
     * Each flag is false when the extra is missing or the intent has no extras; lazy delays
     * reading the intent until first use.
     */
    private val activationFlag by lazy { intent?.extras?.getBoolean("isActivation", false) ?: false }
    private val paymentFlag by lazy { intent?.extras?.getBoolean(KEY_IS_PIN_REQUEST_FLOW, false) ?: false }
    private val loginFlag by lazy { intent?.extras?.getBoolean(KEY_IS_LOGIN_FLOW, false) ?: false }
    private val showIncorrectPinFlag by lazy { intent?.extras?.getBoolean("showIncorrectPin", false) ?: false }
    private val changePinFlag by lazy { intent?.extras?.getBoolean("changePin", false) ?: false }
    private val resetPinFlag by lazy { intent?.extras?.getBoolean("resetPin", false) ?: false }
    // AccountActivationActivity sends the date-of-birth activation (set a PIN, activate) as this
    private val dobFlag by lazy { intent?.extras?.getBoolean("accountActivation", false) ?: false }
    /**
     * Public because handleValidationResult, outside the class, combines it with confirmFlag.
     */
    val resultFlag by lazy { intent?.extras?.getBoolean(KEY_IS_VALIDATE_FLOW, false) ?: false }
    // Only the inactivity timer's login pad carries it; the start-up screens send "isLogin" alone
    private val inactivityFlag by lazy { intent?.extras?.getBoolean("inactivityDetected", false) ?: false }
    /**
     * Falls back to an empty string when absent; passed as is to startActivation.
     */
    private val dateOfBirth by lazy { intent?.extras?.getString("dateOfBirth", "") ?: "" }

    /**
     * Set from the handleErrors argument of createValidateIntent; when false together with
     * resultFlag, a failed validation is handed back to the caller instead of opening an error
     * screen.
     */
    val confirmFlag by lazy { intent?.extras?.getBoolean(KEY_IS_VALIDATE_CONFIRM_FLOW, false) ?: false }

    /**
     * Public getters for the private lazy flags, so the top-level functions below can branch on
     * the flow.
     */
    fun isDobVerification(): Boolean = dobFlag
    fun isChangePin(): Boolean = changePinFlag
    fun isLoginFlow(): Boolean = loginFlag
    fun isPaymentFlow(): Boolean = paymentFlag
    fun isResetPin(): Boolean = resetPinFlag
    fun isActivationFlow(): Boolean = activationFlag

    /**
     * Called only for change, reset and date-of-birth flows, and shows the toolbar without an up
     * arrow.
     */
    fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Non-cancelable retry dialog. Change and reset go back to the PIN step, and date-of-birth
     * activation starts again with the stored date. Any other flow sets RESULT_CANCELED and only
     * dismisses the dialog, so the pad stays open for another attempt.
     */
    fun showIncorrectPinDialog() {
        ConfirmDialog(
            context = this,
            titleResId = R.string.error_account_incorrect_pin_title,
            descriptionResId = R.string.error_account_incorrect_pin_description,
            positiveResId = R.string.dialog_popup_retry_label,
            positiveClickListener = DialogInterface.OnClickListener { dialog, _ ->
                if (isChangePin() || isResetPin()) {
                    pinPadViewModel.goBackToPinStep(true)
                } else if (isDobVerification()) {
                    pinPadViewModel.startActivation(dateOfBirth)
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    dialog.dismiss()
                }
            },
            cancelable = false
        ).show()
    }

    /**
     * Handles the result of an ErrorActivity started with request code 2. Result 1 closes the pad
     * with RESULT_CANCELED. Result 2 sends change, reset and date-of-birth flows back to the PIN
     * step. Any other request or result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            when (resultCode) {
                1 -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                2 -> {
                    if (isChangePin() || isResetPin() || isDobVerification()) {
                        pinPadViewModel.goBackToPinStep(true)
                    }
                }
            }
        }
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * it. In the login flow finishAffinity closes the whole task. Flows other than change PIN
     * report RESULT_FIRST_USER, which a caller can tell apart from RESULT_CANCELED.
     */
    override fun onBackPressed() {
        when {
            isChangePin() -> setResult(Activity.RESULT_CANCELED)
            isLoginFlow() -> ActivityCompat.finishAffinity(this)
            else -> setResult(Activity.RESULT_FIRST_USER)
        }
        super.onBackPressed()
    }

    /**
     * Only these four extra keys have constants; the other flags are read from literal keys such
     * as "changePin" and "resetPin", which callers must send with exactly that spelling.
     */
    companion object {
        private const val KEY_IS_LOGIN_FLOW = "isLogin"
        private const val KEY_IS_PIN_REQUEST_FLOW = "pinForRequest"
        private const val KEY_IS_VALIDATE_FLOW = "validatePin"
        private const val KEY_IS_VALIDATE_CONFIRM_FLOW = "handleErrors"

        /**
         * With isLoginFlow = false the intent carries no flow flag. Then isPinPadNotRequired is
         * false and loginFlag is false, so a correct PIN falls to the else branch and simply
         * returns RESULT_OK.
         */
        fun createLoginIntent(context: Context, isLoginFlow: Boolean = true): Intent {
            return Intent(context, PinPadActivity::class.java).apply {
                putExtra(KEY_IS_LOGIN_FLOW, isLoginFlow)
            }
        }

        /**
         * The login pad that InactivityLifecycleObserver opens (request code 3) and PinPadHelper
         * starts: RESULT_OK after a right PIN, back closes the task.
         */
        fun createIntent(context: Context): Intent = createLoginIntent(context)

        /**
         * Same intent as createIntent, the login pad.
         */
        fun getInstance(context: Context): Intent = createIntent(context)

        /**
         * Marks the payment flow: onCreate sets isSaveUserPinPending, and a correct PIN is posted
         * as a PinEvent before RESULT_OK.
         */
        fun createPinRequestIntent(context: Context): Intent {
            return Intent(context, PinPadActivity::class.java).apply {
                putExtra(KEY_IS_PIN_REQUEST_FLOW, true)
            }
        }

        /**
         * With handleErrors false, failures other than WRONG_PIN finish with RESULT_CANCELED and
         * the raw error code in "extraData"; with true they open ErrorActivity.
         */
        fun createValidateIntent(context: Context, handleErrors: Boolean): Intent {
            return Intent(context, PinPadActivity::class.java).apply {
                putExtra(KEY_IS_VALIDATE_FLOW, true)
                putExtra(KEY_IS_VALIDATE_CONFIRM_FLOW, handleErrors)
            }
        }
    }

    /**
     * Order matters: flow checks and the state observer run before the fragment is added and
     * before the flow-specific setup posts or starts states.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        pinPadViewModel.lastAttemptTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_pad)
        // Inactivity tracking is turned off for activation, login, date-of-birth and reset flows;
        // change PIN, payment and validate flows keep it.
        if (isActivationFlow() || isLoginFlow() || isDobVerification() || isResetPin()) {
            disableInactivityTracking()
        }
        // Bound to this activity's lifecycle, so states arrive only while it is started;
        // state?.let skips null values.
        pinPadViewModel.pinState.observe(this, Observer { state ->
            state?.let {
                // Every state change closes any loading dialog first, so VERIFYING and
                // ACTIVATE_VERIFYING show one only until the next state arrives.
                dismissLoadingDialog()
                when (state) {
                    PinPadState.ENTER -> {
                        if (isLoginFlow()) {
                            pinPadTitle.setText(getString(R.string.inactivity_pin_pad_title))
                        }
                    }
                    PinPadState.VERIFYING -> {
                        showLoadingDialog(getString(R.string.dialog_message_verifying_your_pin))
                    }
                    PinPadState.SUCCESS -> {
                        // Reported as a user interaction before any navigation or finish.
                        onUserInteraction()
                        when {
                            // True only when the activation flag is set and no other flow flag is;
                            // apart from the start-up login below, every other successful entry
                            // just returns RESULT_OK to its caller.
                            isPinPadNotRequired(this) -> {
                                // When the feature is on, the counter goes up while notifications
                                // are off for the channel and is reset once they are on.
                                if (DeviceConfig.isNotificationScreenEnabled()) {
                                    if (!areNotificationsEnabledForChannel(this, "6E3DE62E-C991-4BEE-992C-07EC189B7333")) {
                                        NotificationScreenCounter.incrementCount(this)
                                    } else {
                                        NotificationScreenCounter.resetCount(this)
                                    }
                                }
                                // The call log is saved, then the dashboard starts and the pad
                                // finishes with RESULT_OK.
                                pinPadViewModel.saveOpenHomeCallLog(this)
                                startActivity(Intent(this, DashboardActivity::class.java))
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                            // A login from splash, fraud prevention or off-net activation goes on
                            // to the dashboard; the inactivity login returns to the screen below.
                            isLoginFlow() && !inactivityFlag -> {
                                startActivity(DashboardActivity.newIntent(this))
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                            else -> {
                                // Only the payment flow posts the PIN; other flows in this branch
                                // return only RESULT_OK.
                                if (isPaymentFlow()) {
                                    val pin = pinPadViewModel.pinCode.value
                                    EventBus.getDefault().post(
                                        PinEvent(pin)
                                    )
                                }
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                    // Validation failure and change-PIN failure share one handler, which chooses
                    // the error route from the flags and the mapped error code.
                    PinPadState.UNSUCCESSFUL,
                    PinPadState.CHANGE_ERROR -> {
                        handleValidationResult(this)
                    }
                    PinPadState.WRONG_ACCOUNT_STATE -> {
                        showTimeoutError(this)
                    }
                    PinPadState.ACCOUNT_BLOCK -> {
                        showInactivityError(this)
                    }
                    // Retry is handled by DialogCancelListener; the dialog can't be dismissed any
                    // other way.
                    PinPadState.FIRST_LOGIN_NO_FAST_CONN -> {
                        showFastConnectionDialog(this)
                    }
                    // Reaching this state also calls greenLightUser through setTitleNewPin.
                    PinPadState.CHANGE_ENTER -> {
                        setTitleNewPin(this)
                    }
                    PinPadState.CHANGE_NEW -> {
                        setTitleConfirmPin(this)
                    }
                    PinPadState.CHANGE_NEW_CONFIRM -> {
                        setTitleConfirmNewPin(this)
                    }
                    // performChangePin shows its own loading dialog; the next state closes it
                    // through dismissLoadingDialog at the top of the observer.
                    PinPadState.CHANGE_VERIFYING -> {
                        performChangePin(this)
                    }
                    PinPadState.CHANGE_MISMATCH -> {
                        showPinMismatchDialog(this)
                    }
                    PinPadState.ACTIVATE_START -> {
                        setTitleActivatePin(this)
                    }
                    PinPadState.ACTIVATE_NEW -> {
                        setTitleActivateNew(this)
                    }
                    PinPadState.ACTIVATE_CONFIRM -> {
                        setTitleActivateConfirm(this)
                    }
                    PinPadState.ACTIVATE_VERIFYING -> {
                        showLoadingDialog(getString(R.string.activate_account_pin_loading))
                    }
                    PinPadState.ACTIVATE_ERROR -> {
                        handleActivationStatus(this)
                    }
                    PinPadState.FORCE_PIN_RESET -> {
                        openPinReset(this)
                    }
                    PinPadState.FORGOT_PIN -> {
                        openForgotPin(this)
                    }
                    else -> {
                    }
                }
            }
        })
        // Runs on every creation, recreation included, so the pending-save mark always follows the
        // current intent.
        pinPadViewModel.isSaveUserPinPending = isPaymentFlow()
        // On recreation the fragment manager restores PinPadFragment itself; adding it again would
        // stack a second pad in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .apply {
                        add(R.id.container, PinPadFragment())
                        commit()
                    }
        }
        // Lets a caller open the pad with the retry dialog already showing.
        if (showIncorrectPinFlag) {
            showIncorrectPinDialog()
        }
        if (isChangePin() || isResetPin()) {
            setupToolbar()
            // Posted like the view model's own first ENTER, so it comes after that one; LiveData
            // keeps this latest value and hands it to the observer once the activity is started.
            pinPadViewModel.pinState.postValue(
                    PinPadState.CHANGE_ENTER)
        }
        // Date-of-birth activation starts straight away with the extra's date, or with an empty
        // string if it was missing.
        if (isDobVerification()) {
            setupToolbar()
            pinPadViewModel.startActivation(dateOfBirth)
        }
        // All three must hold. The stored setting must equal the text "true", which is what
        // "${true}" builds. Example: login flow, biometrics enabled and setting "true" shows the
        // prompt; change PIN never does.
        val canUseBiometric = DeviceConfig.isBiometricEnabled(this) &&
                preferences?.getSetting("fingerprint_enable") == "${true}" &&
                (isActivationFlow() || isPaymentFlow() || isLoginFlow())
        if (canUseBiometric) {
            executor = ContextCompat.getMainExecutor(this)
            biometricPrompt = BiometricPrompt(this,
                    executor, BiometricAuthCallback(this))
            // Activation and login share one subtitle; payment has its own.
            val subTitle = when {
                isActivationFlow() || isLoginFlow() -> getString(R.string.biometrics_prompt_authorise_pin)
                isPaymentFlow() -> getString(R.string.biometrics_prompt_authorise_payment)
                else -> null
            }
            // The title comes from getAuthenticationType. PromptInfo.Builder.build requires
            // negative button text when device credentials aren't allowed, so the "use PIN" label
            // is always set.
            promptInfo = getAuthenticationType(this).let { title ->
                val negativeText = getString(R.string.biometrics_prompt_use_pin_button)
                BiometricPrompt.PromptInfo.Builder()
                        .setTitle(title)
                        .setSubtitle(subTitle)
                        .setNegativeButtonText(negativeText)
                        .build()
            }
            // Shown over the pad as soon as the activity is created, and again after each
            // recreation, since this code is outside the savedInstanceState check;
            // BiometricAuthCallback receives the outcome.
            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * Change and reset flows replace the menu with the close menu; every other flow keeps the
     * default.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (isChangePin() || isResetPin()) {
            menu?.clear()
            menuInflater.inflate(R.menu.menu_close_white, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * action_done goes through onBackPressed, so it sets the same result codes as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}

/**
 * Opens ErrorActivity with a fixed code and the inactivity flag set; the pad itself is not
 * finished.
 */
private fun showTimeoutError(activity: PinPadActivity) {
    activity.startActivity(Intent(activity, ErrorActivity::class.java).apply {
        putExtra("extra_error_code", "TP40046")
        putExtra("error_extra_info", null as String?)
        putExtra("error_extra_bundle", null as Bundle?)
        putExtra("error_extra_inactivity", true)
        putExtra("transaction_type", "")
        putExtra("force_done", false)
    })
}

/**
 * Same as showTimeoutError apart from the error code.
 */
private fun showInactivityError(activity: PinPadActivity) {
    activity.startActivity(Intent(activity, ErrorActivity::class.java).apply {
        putExtra("extra_error_code", "IC40249")
        putExtra("error_extra_info", null as String?)
        putExtra("error_extra_bundle", null as Bundle?)
        putExtra("error_extra_inactivity", true)
        putExtra("transaction_type", "")
        putExtra("force_done", false)
    })
}

// Only the plain activation flow goes on to the dashboard
private fun isPinPadNotRequired(activity: PinPadActivity): Boolean {
    // Example: activation true with every other flag false gives !(false) = true. Adding the login
    // flag gives false. No flags at all makes !isActivationFlow true, so the result is false.
    return !(activity.isPaymentFlow() || activity.isLoginFlow() || activity.isChangePin() ||
            activity.isResetPin() || activity.isDobVerification() || !activity.isActivationFlow())
}

/**
 * The pad stays open under the forgot-PIN screen.
 */
private fun openForgotPin(activity: PinPadActivity) {
    activity.startActivity(Intent(activity, ForgotPinActivity::class.java))
}

/**
 * Unlike openForgotPin, the pad finishes after starting the reset screen.
 */
private fun openPinReset(activity: PinPadActivity) {
    activity.startActivity(Intent(activity, PinResetActivity::class.java))
    activity.finish()
}

/**
 * Non-cancelable, so only the retry button, through DialogCancelListener, closes it.
 */
private fun showFastConnectionDialog(activity: PinPadActivity) {
    ConfirmDialog(
        activity,
        titleResId = R.string.error_first_login_fast_connection_required_title,
        descriptionResId = R.string.error_first_login_fast_connection_required_description,
        positiveResId = R.string.dialog_popup_retry_label,
        positiveClickListener = DialogCancelListener(activity),
        cancelable = false
    ).show()
}

/**
 * ERROR passes the server code through unchanged, and any other non-WRONG_PIN code is shown as
 * ACTIVATION_FAILED.
 */
private fun handleActivationStatus(activity: PinPadActivity) {
    // The loading dialog from ACTIVATE_VERIFYING is closed before any dialog or screen opens.
    activity.dismissLoadingDialog()
    when (ErrorCodeMapper.fromServerCode(activity.pinPadViewModel.errorCode)) {
        ErrorCode.ERROR -> {
            activity.startActivityForResult(Intent(activity, ErrorActivity::class.java).apply {
                putExtra("extra_error_code", activity.pinPadViewModel.errorCode)
                putExtra("error_extra_info", null as String?)
                putExtra("error_extra_bundle", null as Bundle?)
                putExtra("error_extra_inactivity", false)
                putExtra("transaction_type", "")
                putExtra("force_done", false)
            }, 2)
            activity.finish()
        }
        ErrorCode.WRONG_PIN -> {
            activity.showIncorrectPinDialog()
        }
        else -> {
            activity.startActivityForResult(Intent(activity, ErrorActivity::class.java).apply {
                putExtra("extra_error_code", ErrorCode.ACTIVATION_FAILED.name)
                putExtra("error_extra_info", null as String?)
                putExtra("error_extra_bundle", null as Bundle?)
                putExtra("error_extra_inactivity", false)
                putExtra("transaction_type", "")
                putExtra("force_done", false)
            }, 2)
            activity.finish()
        }
    }
}

/**
 * The loading dialog is shown before the request is sent, so it is up while the change runs until
 * the next pinState closes it.
 */
private fun performChangePin(activity: PinPadActivity) {
    activity.showLoadingDialog(activity.getString(R.string.dialog_message_verifying_change_pin))
    activity.pinPadViewModel.sendChangePin()
}

/**
 * Runs for CHANGE_NEW; the reset flow reuses the activation "new PIN" string.
 */
private fun setTitleConfirmPin(activity: PinPadActivity) {
    if (activity.isResetPin()) {
        activity.pinPadTitle.setText(activity.getString(R.string.activate_pin_new_pin_pad_title))
    } else {
        activity.pinPadTitle.setText(activity.getString(R.string.change_pin_new_pin_pad_title))
    }
}

/**
 * Runs for every CHANGE_ENTER, including the one onCreate posts for change and reset flows, so
 * greenLightUser is called each time.
 */
private fun setTitleNewPin(activity: PinPadActivity) {
    activity.pinPadViewModel.greenLightUser()
    if (activity.isResetPin()) {
        activity.pinPadTitle.setText(activity.getString(R.string.reset_pin_pin_pad_title))
    } else {
        activity.pinPadTitle.setText(activity.getString(R.string.change_pin_pin_pad_title))
    }
}

private fun setTitleActivatePin(activity: PinPadActivity) {
    activity.pinPadTitle.setText(activity.getString(R.string.activate_pin_pin_pad_title))
}

private fun setTitleActivateConfirm(activity: PinPadActivity) {
    activity.pinPadTitle.setText(activity.getString(R.string.activate_pin_confirm_pin_pad_title))
}

private fun setTitleActivateNew(activity: PinPadActivity) {
    activity.pinPadTitle.setText(activity.getString(R.string.activate_pin_new_pin_pad_title))
}

/**
 * With resultFlag set and confirmFlag clear, WRONG_PIN shows the retry dialog and any other code
 * returns RESULT_CANCELED with the raw code in "extraData". Every other flow, or validation with
 * handleErrors, shows the retry dialog or opens ErrorActivity with request code 2 and keeps the
 * pad open. Example: createValidateIntent(context, false) with a server code that isn't WRONG_PIN
 * returns to the caller.
 */
private fun handleValidationResult(activity: PinPadActivity) {
    activity.dismissLoadingDialog()
    if (activity.resultFlag && !activity.confirmFlag) {
        when (ErrorCodeMapper.fromServerCode(activity.pinPadViewModel.errorCode)) {
            ErrorCode.WRONG_PIN -> {
                activity.showIncorrectPinDialog()
            }
            else -> {
                activity.setResult(Activity.RESULT_CANCELED, Intent().apply {
                    putExtra("extraData", activity.pinPadViewModel.errorCode)
                })
                activity.finish()
            }
        }
    } else {
        when (ErrorCodeMapper.fromServerCode(activity.pinPadViewModel.errorCode)) {
            ErrorCode.WRONG_PIN -> {
                activity.showIncorrectPinDialog()
            }
            // The CHANGE_PIN_ERROR mapping sends a fixed "change_pin" code instead of the server code.
            ErrorCode.CHANGE_PIN_ERROR -> {
                activity.startActivityForResult(Intent(activity, ErrorActivity::class.java).apply {
                    putExtra("extra_error_code", "change_pin")
                    putExtra("error_extra_info", null as String?)
                    putExtra("error_extra_bundle", null as Bundle?)
                    putExtra("error_extra_inactivity", true)
                    putExtra("transaction_type", "")
                    putExtra("force_done", false)
                }, 2)
            }
            else -> {
                // The raw server code is passed on, and onActivityResult handles the result.
                activity.startActivityForResult(Intent(activity, ErrorActivity::class.java).apply {
                    putExtra("extra_error_code", activity.pinPadViewModel.errorCode)
                    putExtra("error_extra_info", null as String?)
                    putExtra("error_extra_bundle", null as Bundle?)
                    putExtra("error_extra_inactivity", true)
                    putExtra("transaction_type", "")
                    putExtra("force_done", false)
                }, 2)
            }
        }
    }
}

/**
 * Runs for CHANGE_NEW_CONFIRM; the reset flow reuses the activation "confirm PIN" string.
 */
private fun setTitleConfirmNewPin(activity: PinPadActivity) {
    if (activity.isResetPin()) {
        activity.pinPadTitle.setText(activity.getString(R.string.activate_pin_confirm_pin_pad_title))
    } else {
        activity.pinPadTitle.setText(activity.getString(R.string.change_pin_confirm_pin_pad_title))
    }
}

/**
 * The change-verify loading dialog is closed first, then a non-cancelable retry dialog is shown
 * whose button runs DialogDismissListener.
 */
private fun showPinMismatchDialog(activity: PinPadActivity) {
    activity.dismissLoadingDialog()
    ConfirmDialog(
        activity,
        titleResId = R.string.error_account_incorrect_pin_title,
        descriptionResId = R.string.change_pin_mismatch_description,
        positiveResId = R.string.dialog_popup_retry_label,
        positiveClickListener = DialogDismissListener(activity),
        cancelable = false
    ).show()
}
