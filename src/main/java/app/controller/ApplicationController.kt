/*
 * Runs the app's start-up as a state machine on background coroutines and publishes each reached
 * StartupState as LiveData for the splash screen. runAppInitialization launches a pass of
 * prepareAppInitialization, which acts on the current appState: it starts the engine, checks
 * permissions, runs the start-up procedures or updates the configuration. The handlers it starts
 * report back through the callback methods below, which set the next state and, for Completed and
 * Blocked, launch another pass. appState is the state shared by every pass, and passes never
 * overlap because each new job first waits for the previous one.
 */
package app.controller

import android.accounts.Account
import android.Manifest
import android.accounts.AccountManager
import android.content.Context

import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData

import app.account.auth.DefaultHolder
import app.controller.StartupState.*
import app.config3.NetworkFlavors
import app.logging.Logger
import app.manager.AppManager
import app.permission.AndroidPermission
import app.solnoza.SmsSessionStore
import app.requests.RequestQueue
import app.sms.whitelist.StartStartupProceduresCoroutine
import app.sms.whitelist.StartupError
import app.sms.whitelist.StartupEventHandler
import app.sms.whitelist.UpdateConfigurationCoroutine
import app.sms.whitelist.UpdateConfigurationHandler
import app.sms.whitelist.UpdateSmsWhitelistAction
import app.sms.whitelist.UpdateSmsWhitelistHandler
import app.ui.Schedulers
import app.util.arrayListOfVarargs
import app.util.injectLogger
import app.util.isDebugOrBeta
import app.util.isSimUsable
import app.util.listOfVarargs
import com.ixvoza.mpesa.R
import sms.session.SmsSession

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Drives the application start-up flow and publishes each [StartupState] as it is reached.
 */
class ApplicationController(
    appControllerCallback: AppContextProvider
) : LiveData<StartupState>(), CoroutineScope, RequestQueue,
    app.sms.whitelist.StartupEventHandler.Callback,
    app.sms.whitelist.UpdateConfigurationHandler.UpdateCallback {

    val callback: AppContextProvider = appControllerCallback
    val logger: Logger by injectLogger()
    /**
     * Attached to every coroutine launched from this scope; an uncaught failure is only logged, so
     * a failing pass leaves appState wherever it stopped.
     */
    val exceptionHandler = CoroutineErrorHandler(this)
    /**
     * The most recently launched pass; runAppInitialization chains the next pass onto it.
     */
    var startupJob: Job? = null

    /**
     * startupTasks and updateHandler receive this controller, so their results come back through
     * the callback methods below.
     */
    val startupTasks = StartupEventHandler(callback.context, this)
    val configUpdater = UpdateSmsWhitelistHandler(callback.context)
    val updateHandler = UpdateConfigurationHandler(this)

    /**
     * Hold the current state of the Application as it is processed.
     * As the list of states is processed, the state is updated.
     */
    var appState: StartupState = Initialized

    /**
     * Runs after the property initializers above, so the handlers already exist when the first
     * pass moves Initialized to Starting.
     */
    init {
        setValue(appState)
        runAppInitialization()
    }

    // public so that the provider install callback can publish states
    // LiveData is set on the main thread only: states reached on a background thread are handed
    // to it in the order they are reached.
    public override fun setValue(value: StartupState?) {
        // Callers write appState directly before calling this, so a background pass can read a
        // newer state than observers have received yet.
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value)
        else Handler(Looper.getMainLooper()).post { super.setValue(value) }
    }

    class CoroutineErrorHandler(private val controller: ApplicationController) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            with(controller.logger) {
                errorWithCause("Caught $exception", exception)
            }
        }
    }

    /**
     * The context holds no Job, so each launch is a top-level coroutine and a failed pass does not
     * cancel the passes chained after it.
     */
    override val coroutineContext: CoroutineContext
        get() = exceptionHandler + Dispatchers.Default

    /**
     * No pass is launched here, so start-up stays at StartupProceduresError.
     */
    override fun onStartupError(startupError: StartupError) {
        logger.verbose("onStartupProceduresError, startupError=$startupError")
        appState = StartupProceduresError(startupError)
        setValue(appState)
    }

    /**
     * Publishes the given permissions as DeniedPermissions; no pass is launched, so the flow waits
     * here.
     */
    override fun enqueue(vararg appPermissions: AndroidPermission) {
        logger.verbose("onPermissionsDenied, appPermissions=$appPermissions")
        appState = DeniedPermissions(listOfVarargs(*appPermissions))
        setValue(appState)
    }

    /**
     * Maps the configuration update's HTTP code to a state, for example 403 gives
     * APP_NOT_WHITELISTED and 503 or 5031 gives MPESA_SERVICE_DISABLED.
     */
    override fun onError(httpErrorCode: Int) {
        logger.verbose("onConfigUpdateError, httpErrorCode=$httpErrorCode")

        when (httpErrorCode) {
            403 -> {
                appState =
                    UpdateConfigurationError(UpdateConfigurationHandler.ConfigurationFailure.APP_NOT_WHITELISTED)
                setValue(appState)
            }
            503, 5031 -> {
                appState =
                    UpdateConfigurationError(UpdateConfigurationHandler.ConfigurationFailure.MPESA_SERVICE_DISABLED)
                setValue(appState)
            }
            else -> {
                // For any other code, stored configurations decide the outcome: with none (null or
                // empty) it is CONFIG_DOWNLOAD_FAILED, otherwise the state becomes Unconfigured,
                // the same as onSuccess.
                val storedConfigurations: Collection<*>? =
                    AppManager.getInstance().storageManager.storedConfigurations

                if (storedConfigurations == null || storedConfigurations.isEmpty()) {
                    appState = UpdateConfigurationError(UpdateConfigurationHandler.ConfigurationFailure.CONFIG_DOWNLOAD_FAILED)
                    setValue(appState)
                } else {
                    appState = Unconfigured
                    setValue(appState)
                }
            }
        }
    }

    /**
     * Sets Completed and launches a pass, and that pass goes straight to runSetup.
     */
    override fun cancel(vararg appPermissions: AndroidPermission) {
        logger.verbose("onAllPermissionsGranted, moving to StartupProcedures state; permissions=$appPermissions")
        appState = Completed
        setValue(appState)
        runAppInitialization()
    }

    /**
     * Builds that are not debug or beta set Blocked and launch a pass that runs
     * updateConfiguration; debug or beta builds skip the configuration update and go directly to
     * Unconfigured.
     */
    override fun onProceed() {
        logger.verbose("onStartupProceduresSuccess")
        val isDebug = isDebugOrBeta()
        if (!isDebug) {
            appState = Blocked
            setValue(appState)
            runAppInitialization()
        } else {
            appState = Unconfigured
            setValue(appState)
        }
    }

    override fun onSuccess() {
        logger.verbose("onConfigUpdateCompleted")
        appState = Unconfigured
        setValue(appState)
    }

    /**
     * Only Initialized, Pending, Completed and Blocked do work; any other state is logged and
     * ignored.
     */
    suspend fun prepareAppInitialization() {
        logger.debug("prepareAppInitialization, appState=$appState")

        when (appState) {
            Initialized -> {
                appState = Starting
                setValue(appState)

                val t = System.currentTimeMillis()
                val context: Context = callback.context

                // Outside the Google Play environment an account with the configured name and type
                // is added with no password or user data; addAccountExplicitly returns false when
                // it cannot add it, for example if it already exists, and that result is only
                // logged.
                if (!NetworkFlavors.isGooglePlayEnv) {
                    val accountName = context.resources.getString(R.string.account_name)
                    val accountType = context.resources.getString(R.string.account_type)
                    val accountManager: AccountManager =
                        context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
                    val success = accountManager.addAccountExplicitly(
                        Account(accountName, accountType),
                        null,
                        null
                    )

                    DefaultHolder.logger
                        .debug("Account added success=$success")
                }

                SmsSession.init(SmsSessionStore)

                // InitializationTask receives this controller; this pass sets no further state
                // after Starting.
                Schedulers.ui {
                    InitializationTask(this).initializeEngine()
                }

                // record start-up time
                val duration = System.currentTimeMillis() - t
                logger.debug("startAppInitialization took $duration ms")
            }
            Pending -> {
                // check if all permissions are accepted
                val context = callback.context
                val permissions: MutableList<String> = arrayListOfVarargs(*STARTUP_PERMISSIONS)

                // after the first run, with a usable SIM, the SMS permissions are also
                // requested while SEND_SMS is not granted
                val manager = AppManager.getInstance()
                // A null from isSyncEnabled counts as true, so in that case the SMS permissions
                // are not added.
                val firstRun = manager.storageManager.isSyncEnabled() ?: true

                if (!firstRun && isSimUsable(context)) {
                    val sendSmsPermGranted =
                        ContextCompat.checkSelfPermission(context, AndroidPermission.SEND_SMS.permissionName) == 0

                    if (!sendSmsPermGranted) {
                        permissions.addAll(
                            listOfVarargs(
                                "android.permission.SEND_SMS",
                                "android.permission.READ_SMS"
                            )
                        )
                    }
                }

                // Names that AndroidPermission.from maps to UNKNOWN are dropped, so an
                // unrecognised name is never requested.
                val appPermissions =
                    permissions.mapNotNull {
                        val p = AndroidPermission.from(it)
                        if (p !== AndroidPermission.UNKNOWN) p else null
                    }

                // check permissions so we know what to request
                val waitingForPerms = appPermissions.filter {
                    ContextCompat.checkSelfPermission(context, it.permissionName) != 0
                }

                if (waitingForPerms.isEmpty()) {
                    appState = Completed
                    setValue(appState)
                } else {
                    appState = WaitingForPermissions(waitingForPerms)
                    setValue(appState)
                }

                // Re-enters the when with the new state in the same job: Completed goes on to
                // runSetup, while WaitingForPermissions falls into the else branch and the pass
                // ends until a callback moves the state on.
                prepareAppInitialization()
            }
            Completed -> {
                runSetup()
            }
            Blocked -> {
                updateConfiguration()
            }
            else -> {
                logger.debug("prepareAppInitialization will not process this appState")
            }
        }
    }

    /**
     * Each new job first joins the previous one, so passes run one after another; for example, a
     * pass launched by cancel while another pass is still running starts only after that pass
     * finishes.
     */
    fun runAppInitialization() {
        val previousJob = this.startupJob
        startupJob = launch {
            if (previousJob != null) {
                previousJob.join()
            }
            this@ApplicationController.prepareAppInitialization()
        }
    }

    /**
     * Sets Checking without launching a pass; the splash screen's quit and retry dialogs call this
     * just before closing the app.
     */
    fun resetState() {
        appState = Checking
        setValue(appState)
    }

    /**
     * Succeeded is published before the start-up procedures begin; their outcome comes back
     * through the callback methods.
     */
    suspend fun runSetup() {
        appState = Succeeded
        setValue(appState)

        StartStartupProceduresCoroutine(this, startupTasks).start()
    }

    /**
     * The whitelist update is joined before the configuration update starts, so the two never run
     * at the same time; the configuration result comes back through updateHandler to onError or
     * onSuccess.
     */
    suspend fun updateConfiguration() {
        appState = Retrying
        setValue(appState)

        UpdateSmsWhitelistAction(this, configUpdater).updateSmsWhitelist().join()

        UpdateConfigurationCoroutine(updateHandler).start(this)
    }

    companion object {
        /** Asked for at every start: the SIM's identity, the contacts and incoming SMS. */
        val STARTUP_PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECEIVE_SMS
        )
    }
}
