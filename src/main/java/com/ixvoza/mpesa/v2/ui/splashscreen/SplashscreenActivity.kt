/*
 * Shows the splash screen while app start-up runs, and moves on to the next screen when the app
 * controller reports how start-up ended. onCreate starts a looping Lottie animation, keeps the
 * screen on and registers a SplashStateObserver on the app controller; the companion's
 * setUIForApplicationState lets other classes call the private handler of the same name. onResume
 * starts initialization only when the controller is still Checking. The handler picks a branch for
 * each StartupState: it opens login, onboarding or activation screens, asks for permissions, or
 * shows error dialogs and error screens. createTimeMillis, resumeTimeMillis and
 * handshakeExceptionReceived carry state from the lifecycle callbacks into that handler.
 */
package com.ixvoza.mpesa.v2.ui.splashscreen

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer

import app.service.ConfigUtils.AccountStatus
import app.calllog.AppScreen
import app.calllog.CallLogHelper
import app.calllog.GenericCallLog
import app.manager.AppManager
import app.util.ActivationHelper.ActivationState
import app.util.isDebugOrBeta
import app.util.nullToEmpty
import app.analytics.Analytics
import app.base.BaseActivity
import app.core.ConfirmDialog
import app.core.ErrorCode
import app.feature.FeatureToggles
import app.controller.StartupState
import app.splash.QuitClickListener
import app.splash.RetryClickListener
import app.splash.SplashStateObserver
import app.mobile.wallet.ui.shortcut.AppShortcut

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.fraudprevention.FraudPreventionActivity
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

import java.util.HashMap

import unnamed.StartupErrorListener

import kotlin.system.exitProcess

import kotlinx.coroutines.launch

/**
 * The initial Activity, showing a splash screen while the initialization procedures are in progress.
 * It starts the next Activity as soon as the procedures have completed. The initial flow is driven by
 * [MPesaApplication]'s app controller, which dispatches the [StartupState] observed here.
 *
 * @see [BaseActivity]
 * @see [StartupState]
 */

class SplashscreenActivity : BaseActivity() {

    /** Time of onCreate, used to measure startup. */
    private var createTimeMillis = 0L
    /**
     * Set on every onResume; the Pending branch subtracts createTimeMillis from it, so a create at
     * 1000 ms and a resume at 1250 ms records 250 ms.
     */
    private var resumeTimeMillis = 0L

    /** Tells if SSLHandshakeException is received  */
    var handshakeExceptionReceived = false
        /**
         * Only setUIForApplicationState sets this, when an SSL handshake start-up error arrives.
         * While it is true, a later Unconfigured state keeps the splash screen instead of
         * navigating. Other classes can read it but not change it.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so that the startup times measured from it also cover the
        // base class setup.
        createTimeMillis = System.currentTimeMillis()

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash_screen_rebrand)

        // Hide the GSMA logo
        var progressView = findViewById<AppCompatImageView>(R.id.gsma_logo_view)
        // The null-checked call skips the hide when the layout has no view with this id.
        progressView?.visibility = View.GONE

        // keep the screen on while the splash screen is shown
        logger.verbose("onCreate keep screen on")
        // onPause clears this flag, so the screen stays on only while this activity is in the
        // foreground.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // use a LottieAnimationView to display the animation
        val splashScreenRoot = findViewById<ViewGroup>(R.id.splash_screen_layout)
        // This is a string resource id, not a file name; animateUIForSplashScreen resolves it with
        // getString.
        val animationFileResId: Int = R.string.splash_screen_path_animation_file
        animateUIForSplashScreen(splashScreenRoot, animationFileResId)

        with(MPesaApplication.instance.appController) {
            // The observer gets this activity, so each state the controller publishes can be
            // routed back into setUIForApplicationState through the companion.
            observe(this@SplashscreenActivity, SplashStateObserver(this@SplashscreenActivity))
        }

        // When the toggle is off, AppShortcut is not touched here and keeps whatever values it
        // already held.
        if (FeatureToggles.isShortcutsEnabled()) {
            // Handle shortcut launch
            if (intent.hasExtra("app_shortcut_action_type")) {
                var launchedWithShortcut = true
                // Only the action type extra is checked for presence. The other extras may be
                // absent, and each value is passed through nullToEmpty before it is stored.
                AppShortcut.actionType = intent.getStringExtra("app_shortcut_action_type").nullToEmpty()
                AppShortcut.actionFlow = intent.getStringExtra("app_shortcut_action_flow").nullToEmpty()
                AppShortcut.actionEventId = intent.getStringExtra("app_shortcut_action_event_id").nullToEmpty()
                AppShortcut.pageTitle = intent.getStringExtra("app_shortcut_page_title").nullToEmpty()
                AppShortcut.launchedWithShortcut = launchedWithShortcut
            } else {
                // Cleared so that a normal launch is not taken for a shortcut launch by code that
                // reads AppShortcut.
                AppShortcut.launchedWithShortcut = false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Recorded before Pending is published below, because the Pending branch of
        // setUIForApplicationState reads this value for its timing.
        resumeTimeMillis = System.currentTimeMillis()

        MPesaApplication.instance.appController.run {
            // Only Checking starts initialization. Moving to Pending first means later resumes,
            // such as returning from the permission dialog, do not start it again. setValue
            // publishes Pending to the observer.
            if (appState == StartupState.Checking) {
                appState = StartupState.Pending
                setValue(appState)
                runAppInitialization()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        logger.verbose("onPause clearing keep screen on")
        // Undoes the flag added in onCreate.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // retry requested from the error screen opened for a disabled service
        if (requestCode == 12 && resultCode == 2) {
            val appController = MPesaApplication.instance.appController
            // Blocked makes the next pass update the configuration again.
            appController.appState = StartupState.Blocked
            // Unlike onResume, this pass runs in a coroutine launched on the controller. The job
            // is kept in startupJob.
            appController.startupJob = appController.launch {
                appController.runAppInitialization()
            }
        }
    }

    /** Restarts the app from its launcher Activity and ends the current process. */
    private fun restartApp() {
        // getLaunchIntentForPackage can return null; the safe call then passes a null component on
        // to makeRestartActivityTask.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        // makeRestartActivityTask builds an intent that clears the task and starts the launcher
        // Activity as its new root. exitProcess(0) then ends the current process, so the app
        // starts from a fresh process.
        startActivity(Intent.makeRestartActivityTask(launchIntent?.component))
        exitProcess(0)
    }

    /**
     * Starts the looping splash animation if the layout has a Lottie view, and logs how long this
     * setup took in milliseconds.
     */
    private fun animateUIForSplashScreen(splashScreenRoot: ViewGroup, animationFileResId: Int) {
        val initialMillis = System.currentTimeMillis()

        // use a LottieAnimationView to display the animation
        val animationView = splashScreenRoot.findViewById<LottieAnimationView>(R.id.lottie_view)
        if (animationView != null) {
            val animationFile = getString(animationFileResId)
            // Any running animation is cleared before the new file is set and played.
            animationView.clearAnimation()
            animationView.setAnimation(animationFile)
            // INFINITE with RESTART loops the animation from its first frame until the activity
            // goes away.
            animationView.repeatCount = LottieDrawable.INFINITE
            animationView.repeatMode = LottieDrawable.RESTART
            animationView.playAnimation()
        } else {
            logger.error("animateUIForSplashScreen Lottie animation view not found")
        }

        val millis = System.currentTimeMillis() - initialMillis
        logger.debug("animateUIForSplashScreen Took ${millis} ms")
    }

    /**
     * Reacts to each StartupState the observer delivers. Most branches either start another
     * Activity and finish, or show a non-cancelable dialog whose listener decides what happens
     * next.
     */
    private fun setUIForApplicationState(applicationState: StartupState) {
        val activity = this
        val TAG = "setUIForApplicationState "
        val logger = activity.logger

        logger.debug(TAG + "applicationState=$applicationState")


        when (applicationState) {
            StartupState.Unconfigured -> {
                logger.debug("onSplashScreenProceduresCompleted")

                // The flag is set by the SSL handshake error branch further down. That branch's
                // dialog leaves the app through its own listener instead.
                if (handshakeExceptionReceived) {
                    logger.debug("onSplashScreenProceduresCompleted not leaving the Splashscreen because handshakeExceptionEvent was received")
                    // not leaving the splash screen
                } else {
                    val appManager = AppManager.getInstance()

                    val registeredUser  =
                        appManager.storageManager?.isRegistered() ?: false

                    logger.debug("onSplashScreenProceduresCompleted registeredUser: $registeredUser")

                    // Registered users go to login, or to the dashboard in debug and beta builds.
                    // Everyone else goes to account activation or to onboarding.
                    val targetIntent =
                        if (registeredUser == true) {
                            // Analytics
                            appManager.storageManager?.getUserName()?.let { Analytics.setUserMsisdn(it) }
                            // Go to PinPad, or straight to Dashboard
                            if (isDebugOrBeta()) {
                                Intent(activity, DashboardActivity::class.java)
                            } else {
                                Intent(activity, PinPadActivity::class.java).apply {
                                    putExtra("isLogin", true)
                                }
                            }
                        } else {
                            val storageManager = appManager.storageManager
                            // A null storageManager or a missing setting gives null here, which is
                            // not equal to "true", so the flag is false.
                            val activationInProgress = storageManager?.getSetting("ottaip") == "true"
                            val configSnapshot = storageManager?.accountConfig
                            // Account activation is shown only when activation is in progress and
                            // the stored customer is PENDING with a non-empty msisdn. Anything else
                            // goes to onboarding.
                            val showAccountActivation =
                                    activationInProgress &&
                                            configSnapshot != null &&
                                            AccountStatus.from(configSnapshot.customerStatus) == AccountStatus.PENDING &&
                                            configSnapshot.msisdn.length > 0
                            if (showAccountActivation) {
                                Intent(activity, AccountActivationActivity::class.java)
                            } else {
                                Intent(activity, OnboardingActivity::class.java)
                            }
                        }

                    // Time since onCreate. A create at 10000 ms and this point at 12500 ms puts
                    // "2500" under the ELAPSED_TIME key.
                    val elapsedMs = System.currentTimeMillis() - createTimeMillis
                    val extras: HashMap<String, String> =
                            HashMap<String, String>().apply {
                                put(CallLogHelper.LogKey.ELAPSED_TIME.key, elapsedMs.toString())
                            }
                    val report = CallLogHelper.buildOperationLog(AppScreen.STARTUP, extras, activity)
                    logger.debug("saveStartupCallLog report=$report")
                    // The startup log is built and sent before the next screen is started.
                    CallLogHelper.sendLog(report, false)

                    // finish() runs straight after, so Back from the next screen does not return
                    // to the splash screen.
                    activity.startActivity(targetIntent)

                    // finish this activity
                    activity.finish()
                }
            }

            StartupState.Pending -> {
                val appManager = AppManager.getInstance()
                // The timing key is prefixed with the logger's className, and its value is the
                // create-to-resume gap measured in onCreate and onResume.
                appManager.startupEvent.addTiming(
                        "${logger.className}-ON_CREATE-to-ON_RESUME",
                        (resumeTimeMillis - createTimeMillis)
                )
            }

            is StartupState.WaitingForPermissions -> {
                // retrieve list of permissions
                val appPermissions = applicationState.appPermissions
                // The app controller itself acts as the permission listener.
                val permissionListener = MPesaApplication.instance.appController
                // request permission(s)
                activity.permissionListener = permissionListener
                // Maps each requested permission to its name, keeping the list's order.
                val appPermissions2: Array<String> = Array<String>(appPermissions.size) { i -> appPermissions.get(i).getPermissionName() }
                ActivityCompat.requestPermissions(activity, appPermissions2, 1800)
            }

            is StartupState.DeniedPermissions -> {
                // not all permissions are granted
                val appPermissions = applicationState.appPermissions
                logger.verbose("setUIForPermissionsDenied appPermissions=$appPermissions")

                // The list is taken to be non-empty; only its first entry chooses the dialog text.
                val appPermission = appPermissions[0]

                var title: String
                var message: String

                // the message depends on the first denied permission
                when (appPermission.ordinal) {
                    // phone state
                    0 -> {
                        title = activity.getString(R.string.error_permission_required)
                        message = activity.getString(R.string.error_permission_required_read_phone_state_msg)
                    }

                    // contacts
                    1 -> {
                        title = activity.getString(R.string.error_permission_required)
                        message = activity.getString(R.string.error_permission_required_read_contacts_msg)
                    }

                    // SMS
                    2, 5 -> {
                        title = activity.getString(R.string.error_permission_required)
                        message = activity.getString(R.string.error_permission_required_sms_msg)
                    }

                    else -> {
                        title = activity.getString(R.string.error_op_generic_title)
                        message = activity.getString(R.string.error_op_generic_msg)
                        logger.warning("onPermissionDenied unknown appPermission=" + appPermission)
                    }
                }

                // Pressing OK resets the start-up state and closes the app, so the permission flow
                // runs again from the start at the next launch.
                val retryListener = RetryClickListener(activity)

                logger.verbose("onPermissionDenied ${appPermission} title=$title message=$message")

                // Not cancelable, so the only way out of the dialog is OK, which calls the retry
                // listener.
                val confirmDialog =
                ConfirmDialog(activity, title, message,
                        positiveText = activity.getString(R.string.ok),
                        positiveListener = retryListener,
                        cancelable = false)
                confirmDialog.show()
            }

            is StartupState.StartupProceduresError -> {
                val startupError = applicationState.startupError
                var callLog: GenericCallLog? = null
                // Error types are matched as exact strings. Only these two types produce a
                // security call log; other types send none.
                when (startupError.type) {
                    "APK is tampered" -> {
                        callLog = CallLogHelper.buildOperationLog(AppScreen.APP_TAMPERED, mutableMapOf(), activity)
                    }
                    "Device rooted" -> {
                        callLog = CallLogHelper.buildOperationLog(AppScreen.ROOTED_DEVICE, mutableMapOf(), activity)
                    }
                }
                callLog?.let {
                    logger.debug("saveSecurityCallLog report=$it")
                    CallLogHelper.sendLog(it, false)
                }

                // Stays null only until one of the branches below assigns it. The two branches
                // that navigate away return before the dialog is built.
                var errorClickListener: DialogInterface.OnClickListener? = null
                when (startupError.type) {
                    "SSLHandshakeException exception" -> {
                        // Setting this stops a later Unconfigured state from leaving the splash
                        // screen while this dialog is shown.
                        handshakeExceptionReceived = true
                        // OK opens the app's store page and ends the process.
                        errorClickListener = StartupErrorListener(2, activity)
                    }
                    "Database is tampered" -> {
                        // OK wipes the app's data (keeping the log) and restarts the app.
                        errorClickListener = StartupErrorListener(1, activity)
                    }

                    "Off-net user has swapped SIM" -> {
                        logger.verbose("onStartupError, starting OttActivationActivity" +
                                " with currentOttState=BLOCK_USER")
                        val currentOttState = ActivationState.BLOCK_USER
                        val intent = Intent(activity, OttActivationActivity::class.java)
                        intent.putExtra("extra_ott_state", currentOttState.name)
                        activity.startActivity(intent)
                        // The controller state is reset before this activity finishes, and the
                        // dialog is skipped.
                        MPesaApplication.instance.appController.resetState()
                        activity.finish()
                        // skip the dialog
                        return
                    }
                    "Missing google play services" -> {
                        // OK opens Google Play services in the store and closes the splash screen.
                        errorClickListener = StartupErrorListener(0, activity)
                    }

                    "Insert OTP to unlock the app", "The user is a fraud", "App is temporarily blocked due to potential fraud." -> {
                        // All three fraud types take this path. The error's tag becomes the
                        // fraud_state extra, and a null tag is sent as an empty string.
                        logger.verbose("onStartupError, starting FraudPreventionActivity with status=" + startupError.tag)

                        val status = startupError.tag.nullToEmpty()
                        val intent = Intent(activity, FraudPreventionActivity::class.java)
                        intent.putExtra("fraud_state", status)
                        activity.startActivity(intent)
                        MPesaApplication.instance.appController.resetState()
                        activity.finish()
                        return
                    }

                    else -> {
                        // Any other error uses its own click listener. If it has none, OK restarts
                        // the app through restartApp.
                        errorClickListener = startupError.onErrorClickListener
                        if (errorClickListener == null) {
                            errorClickListener = DialogInterface.OnClickListener { _, _ -> restartApp() }
                        }
                    }
                }

                val confirmDialog =
                ConfirmDialog(
                        activity,
                        startupError.title,
                        startupError.message,
                        positiveText = activity.getString(R.string.ok),
                        positiveListener = errorClickListener,
                        cancelable = false
                )
                confirmDialog.show()
            }

            is StartupState.UpdateConfigurationError -> {
                val updateConfigError = applicationState.updateConfigError

                logger.debug("onUpdateConfigurationError, updateConfigError=$updateConfigError")

                // This also switches on enum ordinals, so the order of the error enum decides
                // which branch runs.
                when (updateConfigError.ordinal) {
                    // app not whitelisted
                    0 -> {
                        val errorCode = ErrorCode.APP_NOT_WHITELISTED
                        val intent = Intent(activity, ErrorActivity::class.java)
                        intent.putExtra("extra_error_code", errorCode.name)
                        intent.putExtra("error_extra_info", null as String?)
                        intent.putExtra("error_extra_bundle", null as Bundle?)
                        intent.putExtra("error_extra_inactivity", false)
                        intent.putExtra("transaction_type", "")
                        intent.putExtra("force_done", false)
                        // The extras are passed explicitly, including null info and bundle, an
                        // empty transaction type and false flags.
                        activity.startActivityForResult(intent, 2)
                    }

                    // M-Pesa service disabled
                    1 -> {
                        val errorCode = ErrorCode.MPESA_SERVICE_DISABLED
                        val intent = Intent(activity, ErrorActivity::class.java)
                        intent.putExtra("extra_error_code", errorCode.name)
                        intent.putExtra("error_extra_info", null as String?)
                        intent.putExtra("error_extra_bundle", null as Bundle?)
                        intent.putExtra("error_extra_inactivity", false)
                        intent.putExtra("transaction_type", "")
                        intent.putExtra("force_done", false)
                        // Request code 12 is what onActivityResult checks. A result code of 2 from
                        // this screen starts initialization again from Blocked.
                        activity.startActivityForResult(intent, 12)
                    }

                    // configuration error
                    2 -> {
                        // show an alert dialog
                        if (!activity.isFinishing) {
                            val confirmDialog =
                            ConfirmDialog(activity,
                                    activity.getString(R.string.dialog_configuration_error_title),
                                    activity.getString(R.string.dialog_configuration_error_message),
                                    positiveText = activity.getString(R.string.ok),
                                    positiveListener = QuitClickListener(activity),
                                    cancelable = false
                            )
                            confirmDialog.show()
                        }
                    }
                }
            }
            else -> {
                // Any other state is only logged and changes nothing on screen.
                logger.debug("setUIForApplicationState unhandled state=$applicationState")
            }
        }
    }

    /**
     * Exposes the private state handler and the restart logic to classes outside this activity,
     * such as the observer and the error listener.
     */
    companion object {
        /** Shows the screen for [state] on [activity] (used by [SplashStateObserver]). */
        @JvmStatic
        fun setUIForApplicationState(activity: SplashscreenActivity, state: StartupState) =
            activity.setUIForApplicationState(state)

        /** Restarts the app from [activity] (used by [StartupErrorListener]). */
        @JvmStatic
        fun restartApp(activity: SplashscreenActivity) = activity.restartApp()
    }
}
