/*
 * Gives the screens built on it shared behaviour. The font scale is capped at 1.0 and the context
 * is localized. Pending-request extras are copied out of the launching intent into
 * PendingRequests. The activity is redirected to the splash screen when AppManager lacks its logic
 * or storage manager. Between onResume and onPause it keeps the connectivity monitor and the
 * ShakeDetector accelerometer listener registered. It also tracks dialogs for DialogHost, owns one
 * loading dialog, and turns permission results for REQUEST_ID into calls on permissionListener.
 */
package app.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.WindowManager
import app.config3.NetworkFlavors
import app.dashboard.ActionNotification
import app.logging.Logger
import app.manager.AppManager
import app.pending.PendingRequests
import app.permission.AndroidPermission as AppPermission
import d.a.a.a.a.b.f.prefilled.PreFilledRequest
import app.requests.RequestQueue
import app.shake.ShakeDetector
import app.system.InternetConnectivityMonitor
import app.system.LanguagePrefs
import app.util.createProgressDialog
import app.util.ensureInitialized
import app.util.injectLogger
import app.util.joinInts
import app.util.joinNonPinValues
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import lib.dialog.DialogHost
import lib.util.LibUtils
import java.util.HashMap

abstract class BaseActivity : androidx.appcompat.app.AppCompatActivity(), DialogHost {
    val logger: Logger by injectLogger(this)

    /**
     * Holds at most one loading dialog; showLoadingDialog dismisses the previous one before
     * replacing this reference.
     */
    var loadingDialog: Dialog? = null
    /**
     * Receives the outcome of permission requests answered with REQUEST_ID; if it is null when
     * results arrive, they are only logged.
     */
    var permissionListener: RequestQueue? = null
    /**
     * Keys are dialogs registered through DialogHost, null included, and values are their
     * inRedesign flag. Adding the same dialog again overwrites the flag without raising the count.
     * Add and remove lock on the map itself.
     */
    val dialogsToDismiss = HashMap<Dialog?, Boolean>()

    /**
     * Runs during construction, before any lifecycle callback, so ShakeDetector passes through
     * ensureInitialized before onResume registers it as a sensor listener.
     */
    init {
        ensureInitialized { ShakeDetector }
    }

    /**************************************************************************
     * Common methods
     **************************************************************************/

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // A null override reaches super unchanged.
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            var illegalFontScale = overrideConfiguration.fontScale

            // fontScale is capped at 1.0; the rest of the configuration is taken from the
            // base context, keeping the requested uiMode
            if (illegalFontScale > 1.0f) {
                illegalFontScale = 1.0f
            }

            val res: Resources = baseContext.resources
            // setTo copies the whole base configuration over the request, so only uiMode and the
            // capped fontScale survive from it. For example, a request with a night uiMode and
            // fontScale 1.3 becomes the base configuration with that uiMode and fontScale 1.0,
            // while a fontScale of 0.85 would be kept.
            overrideConfiguration.setTo(res.configuration)
            overrideConfiguration.uiMode = uiMode
            overrideConfiguration.fontScale = illegalFontScale
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(base: Context) {
        // localizing happens in attachBaseContext
        var ctx: Context = LanguagePrefs.localizedContext(base)

        val config = ctx.resources.configuration
        // Works on a copy so the localized context's own configuration object is left as it is.
        val overrideConfiguration = Configuration(config)
        val larger = overrideConfiguration.fontScale > 1.0f
        // At or below 1.0 the localized context is attached as is. Above that, for example at
        // 1.15, a context with fontScale 1.0 is built from the copy, which still carries the
        // locale chosen by LanguagePrefs.
        if (!larger) {
            super.attachBaseContext(ctx)
        } else {
            // this crops the value of fontScale to be not larger than 1.0f
            overrideConfiguration.fontScale = 1.0f
            ctx = ctx.createConfigurationContext(overrideConfiguration)
            super.attachBaseContext(ctx)
        }
    }

    override fun removeDialogToDismiss(dialog: Dialog) {
        synchronized(dialogsToDismiss) {
            // Removing a dialog that is not in the map leaves it unchanged.
            dialogsToDismiss.remove(dialog)
            logger.debug("removeDialogToDismiss counter=${dialogsToDismiss.size}")
        }
    }

    override fun addDialogToDismiss(dialog: Dialog?, inRedesign: Boolean) {
        synchronized(dialogsToDismiss) {
            dialogsToDismiss.put(dialog, inRedesign)
            logger.debug("addDialogToDismiss counter=${dialogsToDismiss.size}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.verbose("onCreate savedInstanceState=$savedInstanceState")

        if (NetworkFlavors.isGooglePlayEnv) {
            // FLAG_SECURE stops screenshots and screen recording of this window and hides its
            // content in the recent-apps view.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // The extras are stored before the splash check, so the splash activity records them too.
        // They are kept in PendingRequests rather than on this activity, which may finish below.
        val preFilledRequest: PreFilledRequest? = intent.getParcelableExtra("preFilledRequest")
        if (preFilledRequest != null) {
            logger.verbose("checkIntentForRequest found $preFilledRequest")
            PendingRequests.preFilledRequest = preFilledRequest
        }
        val dashboardAction: ActionNotification? =
            intent.getParcelableExtra("dashboardAction")
        if (dashboardAction != null) {
            logger.verbose("checkIntentForRequest found $dashboardAction")
            PendingRequests.dashboardAction = dashboardAction
        }

        // The splash activity is exempt because it is the redirect target; checking it too would
        // relaunch it again and again.
        val splashInvolved = this is SplashscreenActivity
        if (splashInvolved) {
            return
        }
        val data = AppManager.getInstance()
        // If either manager is missing, the splash screen is started and this activity finishes,
        // so back does not return to it.
        if (data.logicManager == null || data.storageManager == null) {
            logger.warning("onCreate starting SplashScreenActivity because either logicManager=${data.logicManager} or storageManager=${data.storageManager} are null")
            val splashIntent = Intent(this, SplashscreenActivity::class.java)
            startActivity(splashIntent)
            finish()
        }
    }

    override fun onDestroy() {
        logger.verbose("onDestroy")
        // Only forgets the tracked dialogs; none of them is dismissed here.
        this.dialogsToDismiss.clear()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        logger.verbose("onPause")
        // Mirrors the registrations in onResume, so neither listener stays active while the
        // activity is not in the foreground.
        InternetConnectivityMonitor.unregisterInternetConnectivityChange()
        getSystemService(SensorManager::class.java)?.unregisterListener(ShakeDetector)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        logger.verbose("onRequestPermissionsResult requestCode=$requestCode permissions=${permissions.joinNonPinValues()} grantResults=${grantResults.joinInts()}")

        // Make sure it's our original REQUEST_ID
        if (requestCode == REQUEST_ID) {
            logger.verbose("onRequestPermissionsResult requestCode=$requestCode permissions=${permissions.joinNonPinValues()} grantResults=${grantResults.joinInts()}")
            if (permissionListener == null) {
                logger.warning("onRequestPermissionsResult no Permission Listener to warn, returning")
                return
            }

            // permissions and grantResults are parallel arrays, and each result is paired with the
            // permission at the same index. For example, CAMERA granted and READ_CONTACTS denied
            // gives authorized [CAMERA] and denied [READ_CONTACTS], which takes the enqueue
            // branch.
            val deniedPermissions = mutableListOf<AppPermission>()
            val authorizedPermissions = mutableListOf<AppPermission>()
            grantResults.forEachIndexed { index, grantResult ->
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(AppPermission.from(permissions[index]))
                } else {
                    authorizedPermissions.add(AppPermission.from(permissions[index]))
                }
            }

            // An empty grantResults, as when the request was interrupted, leaves both lists empty
            // and takes this branch, so cancel is called with no permissions.
            if (deniedPermissions.size == 0) {
                logger.verbose("onRequestPermissionsResult all permissions granted, warning Permission Listener")
                // Granted permissions reach the listener only when nothing was denied; after any
                // denial, only the denied ones are passed to enqueue.
                permissionListener?.cancel(*LibUtils.toArray(authorizedPermissions, AppPermission::class.java))
            } else {
                logger.verbose("onRequestPermissionsResult some permissions were denied($deniedPermissions), warning Permission Listener")
                permissionListener?.enqueue(*LibUtils.toArray(deniedPermissions, AppPermission::class.java))
            }
        } else {
            logger.warning("onRequestPermissionsResult unexpected requestCode=$requestCode")
        }
    }

    override fun onResume() {
        super.onResume()
        logger.verbose("onResume")
        InternetConnectivityMonitor.registerInternetConnectivityChange()
        // While an activity is in front, shaking the device sends the latest log (ShakeDetector).
        getSystemService(SensorManager::class.java)?.let { sensors ->
            sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
                sensors.registerListener(ShakeDetector, it, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        logger.verbose("onStop")
    }

    /**
     * DialogHost receives the activity itself as its context.
     */
    override fun getContext(): Context = this

    /**************************************************************************
     * Loading dialog
     **************************************************************************/

    fun dismissLoadingDialog() {
        // Dismisses only a showing dialog. The reference is kept, so repeated calls do nothing
        // more.
        loadingDialog?.also { dialog ->
            if (dialog.isShowing) {
                logger.verbose("dismiss loading dialog")
                dialog.dismiss()
            }
        }
    }

    fun showLoadingDialog(loadingText: String?) {
        logger.verbose("show loading dialog with message: $loadingText")

        // Set path file for loading
        val pathFile = R.string.splash_screen_path_animation_file.let { getString(it) }

        // Dismissing first keeps an earlier dialog from staying on screen once its reference is
        // overwritten.
        dismissLoadingDialog()
        loadingDialog = createProgressDialog(
            null,
            loadingText,
            null,
            null,
            pathFile,
            this,
        )

        loadingDialog?.show()
    }

    /**
     * Makes toolbar this screen's action bar, with the back arrow shown.
     */
    fun setupToolbar(toolbar: androidx.appcompat.widget.Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    companion object {
        /**
         * Results with any other request code are only logged as unexpected.
         */
        private const val REQUEST_ID = 1800
    }

}
