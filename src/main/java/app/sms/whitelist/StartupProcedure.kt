/*
 * Runs an ordered set of startup checks and resets, one per enum constant, and each returns a
 * StartupError. A step passes by building that result from the literal "none" and fails with any
 * other text. Steps share state through the AppManager and AppCore singletons.
 * RESET_PRE_CONDITIONS clears queued handlers, analytics storage and the stored SIM settings that
 * processValidSubscriptions writes back. CHECK_CONNECTION_STATUS rebuilds the gateway manager, TLS
 * trust and log scheduler only when it finds no connection error. Most steps that read the
 * analytics tracker stop with "Generic error" when it is null, and the companion's getErrorMessage
 * turns numeric connection codes into a localized title and message.
 */
package app.sms.whitelist

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import app.analytics.NetworkOperatorType
import app.analytics.events.ConnectionStatusEvent
import app.certs.SecondaryCertPins
import app.common.CertPins
import app.config2.AppConfig
import app.config2.AppCore
import app.feature.FeatureToggles
import app.fcm.FcmTokenListener
import app.logging.Logger
import app.manager.AppManager
import app.miniapp.service.ClickState
import app.sdk.listener2.WitSdkListenerFactory
import app.sdk.request.base.RequestEvents
import app.security.root.RootChecker
import app.sim.CollectionUtils
import app.util.FraudPreventionUtils
import app.util.filterSimInfo
import app.util.findSimInfo
import app.util.getActiveNetworkInfo
import app.util.getNetworkStatus
import app.util.getNetworkTypeLabel
import app.util.networkStatusName
import app.util.hasMockedMsisdn
import app.util.injectLogger
import app.util.isNotTestSim
import app.util.isSessionActive
import app.util.isSimUsable
import app.util.parseInt
import app.util.prepareCertPaths
import app.util2.Durations
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.ixvoza.mpesa.R
import gateway.request.GatewayRequestManager
import net.tls.compat.Tls12SocketFactory
import org.greenrobot.eventbus.EventBus
import java.security.KeyStore
import java.security.MessageDigest
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Each constant supplies its own doProcedure; success is a StartupError created from "none", and
 * failure is any other text, sometimes with title, message or tag set afterwards.
 */
enum class StartupProcedure {
    ON_PERMISSIONS_GRANTED {
        // Prepares per-session state after permissions are granted: it makes sure the analytics
        // tracker and data handler exist, loads contacts when allowed, fetches an FCM token if a
        // one-shot flag was stored, and copies config timeouts into AppCore.
        override suspend fun doProcedure(context: Context): StartupError {
            val appManager = AppManager.getInstance()
            // Without the AppManager singleton nothing below can run, so the step stops here with
            // a generic error.
            if (appManager == null) {
                log.error("doProcedure ON_PERMISSIONS_GRANTED returning GENERIC_ERROR because AppManager is null.")
                return StartupError.create(context, "Generic error")
            }
            log.verbose("doProcedure ON_PERMISSIONS_GRANTED")

            // resetState is called right after this without another null check, so initReporter
            // must leave analyticsTracker set.
            if (appManager.analyticsTracker == null) {
                appManager.initReporter()
            }
            appManager.analyticsTracker.resetState()

            // ClickState is created only when missing and is kept across runs; its contactManager
            // is what the contact task below receives.
            if (appManager.dataHandler == null) {
                appManager.dataHandler = ClickState(appManager.context)
            }

            // Contact loading is skipped, not failed, when READ_CONTACTS is denied.
            if (ContextCompat.checkSelfPermission(
                    appManager.context,
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                AppManager.StartupTask().execute(appManager.dataHandler.contactManager);
            }

            val preferences = appManager.context.getSharedPreferences(
                "tspssfcmt",
                Context.MODE_PRIVATE
            );
            // The flag is read and then the whole preferences file is cleared with a synchronous
            // commit, so one stored request triggers at most one token fetch; a missing value or
            // anything other than the string "true" skips the fetch.
            val tokenRequestFlag = preferences.getString("tspssfcmt", null);
            preferences.edit().clear().commit();
            if (true.toString() == tokenRequestFlag) {
                // The token is delivered asynchronously to FcmTokenListener.INSTANCE on success
                // only; no failure listener is attached here.
                FirebaseMessaging.getInstance().token
                    .addOnSuccessListener(FcmTokenListener.INSTANCE);
            }

            // Pushes the configured FCM timeout and the SLOW_CALL_THRESHOLD value into the AppCore
            // request tracker and slow-call detector so later requests use them.
            val fcmTimeout = AppConfig.fcmTimeout
            val appCore = app.config2.AppCore.getInstance()
            appCore.requestTracker.fcmTimeout = fcmTimeout
            appCore.slowCallDetector.setThreshold(AppConfig.getIntValue("SLOW_CALL_THRESHOLD"))


            return StartupError.create(context, "none")
        }
    },
    CHECK_ROOT {
        override suspend fun doProcedure(context: Context): StartupError {
            log.verbose("doProcedure CHECK_ROOT checking device rooted")
            // Detection is left to RootChecker; a rooted result ends the step with "Device
            // rooted".
            val resultRoot = RootChecker.isDeviceRooted(context)
            if (resultRoot) {
                log.verbose("doProcedure device is rooted. Returning error DEVICE_ROOTED")
                return StartupError.create(context, "Device rooted")
            }
            return StartupError.create(context, "none")
        }
    },
    CHECK_DB_INTEGRITY {
        override suspend fun doProcedure(context: Context): StartupError {
            log.verbose("doProcedure CHECK_DB_INTEGRITY checkDbIntegrity")
            // isSessionActive returning false is the only test here, and it is reported as a
            // tampered database.
            val dbTampered = !isSessionActive()
            if (dbTampered) {
                log.verbose("doProcedure CHECK_DB_INTEGRITY DB tampered. Returning error")
                return StartupError.create(context, "Database is tampered")
            }
            return StartupError.create(context, "none")
        }
    },
    RESET_PRE_CONDITIONS {
        // Clears in-flight work: pending handler messages, queued requests and payloads, slow-call
        // timers and deferred requests. It then clears analytics storage and, on first run,
        // removes stored SIM identifiers so the connection check can write fresh ones.
        override suspend fun doProcedure(context: Context): StartupError {
            val appCore = AppCore.getInstance()
            if (appCore != null) {
                val networkManager = appCore.networkManager
                if (networkManager != null) {
                    // removeCallbacksAndMessages(null) drops every pending callback and message on
                    // that handler, so nothing queued before the reset fires afterwards.
                    if (networkManager.handler != null) {
                        networkManager.handler.removeCallbacksAndMessages(null)
                    }
                    networkManager.pendingRequests.clear()
                    networkManager.pendingPayloads.items.clear()
                }
                val slowCallDetector = appCore.slowCallDetector
                if (slowCallDetector != null) {
                    // Each map is emptied under its own write lock so concurrent readers never see
                    // a cancelled handler still mapped; the two locks are taken one after the
                    // other, never held together.
                    slowCallDetector.requestsLock.writeLock().lock()
                    for (handler in slowCallDetector.requests.values) {
                        handler.removeCallbacksAndMessages(null)
                    }
                    slowCallDetector.requests.clear()
                    slowCallDetector.requestsLock.writeLock().unlock()
                    slowCallDetector.handlersLock.writeLock().lock()
                    for (handler in slowCallDetector.handlers.values) {
                        handler.removeCallbacksAndMessages(null)
                    }
                    slowCallDetector.handlers.clear()
                    slowCallDetector.handlersLock.writeLock().unlock()
                }
                val requestTracker = appCore.requestTracker
                if (requestTracker != null) {
                    if (requestTracker.handler != null) {
                        requestTracker.handler.removeCallbacksAndMessages(null)
                    }
                    // Removing the sticky DeferredRequest event keeps a subscriber that registers
                    // later from receiving a request queued before the reset.
                    EventBus.getDefault().removeStickyEvent(RequestEvents.DeferredRequest::class.java)
                                        requestTracker.deferredRequestsLock.writeLock().lock()
                    requestTracker.deferredRequests.clear()
                    requestTracker.deferredRequestsLock.writeLock().unlock()
                }
            }
            val appManager = AppManager.getInstance()
            // The analytics tracker doubles as the settings store; unlike the AppCore pieces
            // above, its absence aborts the step.
            val storageManager = appManager.analyticsTracker;
            if (storageManager == null) {
                log.error("doProcedure RESET_PRE_CONDITIONS no Storage Manager available.")
                return StartupError.create(context, "Generic error")
            }

            storageManager.clear()

            // Comparing with != false lets both true and null enter this branch, the same
            // first-run test CHECK_CONNECTION_STATUS uses.
            if (storageManager.isSyncEnabled() != false) {
                var ottOffnetMode = false
                // A missing setting or an exception leaves ottOffnetMode false; toBoolean is true
                // only for "true" in any letter case, so "1" or "yes" also count as false.
                try {
                    val reportedSetting = storageManager.getSetting("ottaip")
                    if (reportedSetting != null) {
                        ottOffnetMode = reportedSetting.toBoolean()
                    }
                } catch (e: Exception) {
                }

                // Stored ICCID, IMSI and the ms setting survive only when ottaip is true;
                // otherwise they are removed so processValidSubscriptions can save new values.
                if (ottOffnetMode != true) {
                    log.verbose("doProcedure RESET_PRE_CONDITIONS reset MSISDN, ICCID and IMSI")
                    storageManager.removeSetting("riccid")
                    storageManager.removeSetting("rimsi")
                    storageManager.removeSetting("ms")

                }
                log.verbose("doProcedure RESET_PRE_CONDITIONS reset ICCID registered")
                // isIR is removed on every first-run pass, whatever ottaip holds.
                storageManager.removeSetting("isIR")
            }
            return StartupError.create(context, "none")
        }
    },
    CHECK_CONNECTION_STATUS {
        override suspend fun doProcedure(context: Context): StartupError {
            // Decides from network status, SIM usability, first-run state and the subscription
            // checks whether to report a connection error. Only on success does it tear down and
            // rebuild the gateway manager, TLS trust and log scheduler; the analytics event at the
            // end is sent in both outcomes.
            var connectionError: Pair<String, String>? = null
            var startupError = StartupError.create(context, "none")
            val appManager = AppManager.getInstance()
            val storageManager = appManager.analyticsTracker
            if (storageManager == null) {
                log.error("doProcedure CHECK_CONNECTION_STATUS no Storage Manager available.")
                return StartupError.create(context, "Generic error")
            }
            // Status 0 counts as a valid internet connection; any other value is passed straight
            // to getErrorMessage as the code when the SIM is not usable.
            val connectionStatus =
                getNetworkStatus(
                    context,
                    false
                )

            // Check if first registration
            val firstTimeRunning = storageManager.isSyncEnabled() != false
            // Check connection status
            val hasValidInternetConnection =
                connectionStatus == 0
            // Check valid subscriptions (both checks always run)
            val hasValidSubscription = processPossibleOffNetSubscriptions(context) or processValidSubscriptions(context)
            // Retrieve error messages, if any
            log.info("doProcedure CHECK_CONNECTION_STATUS firstTimeRunning=$firstTimeRunning, validSubscriptionFound=$hasValidSubscription validInternetConnection=$hasValidInternetConnection")
            // With a usable SIM, a first run fails with code 5 if internet or a subscription is
            // missing, and a later run fails with code 6 only when both are missing. Example:
            // status 0 with no subscription gives code 5 on a first run but passes on a later run.
            if (isSimUsable(context)) {
                if (firstTimeRunning && (!hasValidInternetConnection || !hasValidSubscription)) {
                    log.error("doProcedure CHECK_CONNECTION_STATUS error. 1st time running, validInternetConnection=$hasValidInternetConnection validSim=$hasValidSubscription")
                    connectionError = getErrorMessage(5, context)
                } else if (!hasValidInternetConnection && !hasValidSubscription) {
                    log.error("doProcedure CHECK_CONNECTION_STATUS error. validInternetConnection=false and validSim=false")
                    connectionError = getErrorMessage(6, context)
                } else {
                    //Do nothing, valid network and sim
                }
            } else {
                // Without a usable SIM the raw status becomes the message code, so status 3
                // selects the generic title with the no-internet message. With internet, only a
                // first run whose subscription check failed while hasMockedMsisdn is true errors,
                // using code 5.
                if (!hasValidInternetConnection) {
                    log.error("doProcedure CHECK_CONNECTION_STATUS error. ValidInternetConnection=false validSim=$hasValidSubscription")
                    connectionError = getErrorMessage(connectionStatus, context)
                } else if (firstTimeRunning && !hasValidSubscription && hasMockedMsisdn(context)) {
                    log.error("doProcedure CHECK_CONNECTION_STATUS error. 1st time running, validInternetConnection=true validSim=false")
                    connectionError = getErrorMessage(5, context)
                }
            }
            if (connectionError == null) {
                //Connection ok, rebuild the gateway, certificates and scheduler
                val appCore = AppCore.getInstance()
                // The old gateway manager's HTTP and SMS services are released before the
                // reference is cleared, so replacing it does not drop them unreleased.
                var core = appCore.eventLog;
                if (core != null) {
                    if (core.httpService != null) {
                        core.httpService.release()
                    }
                    if (core.smsService != null) {
                        core.smsService.release()
                    }
                    AppCore.getInstance().eventLog = null
                }

                // shutdownNow stops the previous log-reporting scheduler; a new one is created
                // below, so a successful pass leaves one scheduler referenced.
                if (appManager.scheduler != null) {
                    appManager.scheduler!!.shutdownNow()
                    appManager.scheduler = null
                }

                core = GatewayRequestManager(
                    WitSdkListenerFactory(),
                    appManager.context
                )

                AppCore.getInstance().eventLog = core

                // Builds one array of primary pin paths followed by secondary ones. Example: 2
                // primary and 1 secondary paths give 3 slots, with the secondary path at index 2.
                val networkCertificates =
                    CertPins.certPaths.size + SecondaryCertPins.secondaryCertPaths.size
                val allCertificates = arrayOfNulls<String>(networkCertificates)
                System.arraycopy(
                    CertPins.certPaths,
                    0,
                    allCertificates,
                    0,
                    CertPins.certPaths.size
                )
                System.arraycopy(
                    SecondaryCertPins.secondaryCertPaths, 0,
                    allCertificates, CertPins.certPaths.size, SecondaryCertPins.secondaryCertPaths.size
                )
                val gatewayInternal = AppCore.getInstance().reporter
                val appContext = appManager.context
                prepareCertPaths(allCertificates)
                System.currentTimeMillis()
                try {
                    // The KeyStore starts empty and in memory and is filled only from the pinned
                    // certificates, so the resulting trust managers accept only chains those
                    // certificates anchor, not the system CA set.
                    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    keyStore.load(null, null)
                    var i = 0
                    for (path in allCertificates) {
                        // The counter is threaded through each call and replaced by its return
                        // value, so each path continues from where the previous one stopped.
                        i = gatewayInternal.loadCertificates(appContext, path!!, keyStore, i)
                    }
                    val trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    trustManagerFactory.init(keyStore)
                    // The TLSv1.2 context uses the pinned trust managers, with null key managers
                    // and random source so platform defaults apply.
                    val sslContext = SSLContext.getInstance("TLSv1.2")
                    sslContext.init(null, trustManagerFactory.trustManagers, null)
                    var socketFactory = sslContext.socketFactory
                    // Wrap the factory where TLS 1.2 is not supported by default
                    if (!CollectionUtils.supportsTls12()) {
                        socketFactory = Tls12SocketFactory(sslContext.socketFactory, false)
                    }
                    // This sets the process-wide default for every HttpsURLConnection opened
                    // afterwards; on any exception the previous default stays and only an error is
                    // logged.
                    HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory)
                } catch (e: Exception) {
                    log.error("doProcedure CHECK_CONNECTION_STATUS certificate pinning setup failed: $e")
                }
                System.currentTimeMillis()

                // The single-thread scheduler runs reportLogs at once and then
                // SHORT_TIMEOUT_SECONDS after each run ends, so runs never overlap.
                appManager.scheduler = ScheduledThreadPoolExecutor(1)
                appManager.scheduler!!.scheduleWithFixedDelay(
                            { appManager.reportLogs() }, 0,
                            Durations.SHORT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)

                val gatewayInternal2 = AppCore.getInstance().eventLog!!
                // The phone listener is registered and ONLINE removed only with a valid
                // connection; SMS listening also needs a usable SIM, a valid subscription and a
                // non-empty user name.
                if (hasValidInternetConnection) {
                    gatewayInternal2.registerPhoneListener()
                    storageManager.removeKey("ONLINE")
                }
                if (isSimUsable(context) && hasValidSubscription && !TextUtils.isEmpty(
                        storageManager.getUserName()
                    )
                ) {
                    gatewayInternal2.registerSmsListener()
                }
            } else {
                // The pair from getErrorMessage replaces the title and message of the generic
                // "Connection error" result.
                startupError = StartupError.create(context, "Connection error")
                startupError.title = connectionError.first
                startupError.message = connectionError.second
            }
            //Log event to analytics reporter
            val activeNetworkInfo = getActiveNetworkInfo(context)
            val networkTypeLabel = getNetworkTypeLabel(context)
            log.verbose("doProcedure CHECK_CONNECTION_STATUS networkDesc=${networkTypeLabel} getActiveNetworkInfo=$activeNetworkInfo")
            // Sent whether or not a connection error was found, using the status name and the
            // network type label.
            Analytics.logEvent(ConnectionStatusEvent(networkStatusName(connectionStatus), networkTypeLabel))
            return startupError
        }

        // Returns true only when the OTT feature is on and findSimInfo finds a SIM, and in that
        // case marks analytics as off-net. Apart from that call this method writes nothing.
        private fun processPossibleOffNetSubscriptions(context: Context) : Boolean {
            if(!FeatureToggles.DeviceConfig.isOttActive()) {
                log.debug("processPossibleOffNetSubscriptions OTT not active, ")
                return false
            }
            val simSlot = findSimInfo(context)
            return if(simSlot!=null) {
                log.debug("processPossibleOffNetSubscriptions OTT is active and valid Off-net SIM found")
                Analytics.setNetworkType(NetworkOperatorType.NETWORK_OPERATOR_TYPE_OFF_NET)
                true
            } else {
                log.debug("processPossibleOffNetSubscriptions OTT is active but no valid Off-net SIM found")
                false
            }
        }

        // When hasMockedMsisdn is false it returns true without checking any SIM. Otherwise it
        // filters SIMs by the fixed code, takes the first match and stores its slot. On first run
        // it also saves the ICCID and IMSI under riccid and rimsi, the keys RESET_PRE_CONDITIONS
        // removes.
        private fun processValidSubscriptions(context: Context) : Boolean {
            if (hasMockedMsisdn(context)) {
                val storageManager = AppManager.getInstance().analyticsTracker
                if (storageManager == null) {
                    log.error("processValidSubscriptions storage manager is nullog.")
                    return false
                } else {
                    val subscriptions =
                        filterSimInfo(
                            "64304",
                            context
                        )
                    log.debug("processValidSubscriptions Valid Subscriptions=" + subscriptions)
                    // An empty list means no subscription; when several match, only index 0 is
                    // used.
                    if (subscriptions.size < 1) {
                        log.error("processValidSubscriptions no valid subscriptions.")
                        return false
                    }
                    //Use the first valid subscription
                    val simInfo = subscriptions[0]
                    log.debug("processValidSubscriptions SIM Info=$simInfo")
                    storageManager.slot = parseInt(simInfo.slotIndex, log.className, "processValidSubscriptions")
                    if (storageManager.isSyncEnabled() != false) {
                        storageManager.saveSetting("riccid", simInfo.iccid)
                        storageManager.saveSetting("rimsi", simInfo.imsi)
                        log.debug("processValidSubscriptions SIM info saved to database")
                    }
                    return true
                }
            } else {
                log.error("processValidSubscriptions SIM validations disabled, returning true.")
                return true
            }
        }
    },
    CHECK_APK_TAMPERED {
        override suspend fun doProcedure(context: Context): StartupError {
            // A signature counts as correct when the base64 SHA digest of a signing certificate
            // equals the value tied to the package-name variant. The step fails unless one
            // matches, the installer check passes and no emulator marker is found.
            var mCorrectSig = 0
            try {
                val packName = context.packageName
                val packageManager = context.packageManager
                @SuppressLint("PackageManagerGetSignatures") val packageInfo =
                    packageManager.getPackageInfo(
                        packName,
                        PackageManager.GET_SIGNATURES
                    )
                for (signature in packageInfo.signatures) {
                    val messageDigest = MessageDigest.getInstance("SHA")
                    messageDigest.update(signature.toByteArray())
                    // Flag 2 is Base64.NO_WRAP, so the string has no trailing newline that would
                    // break the comparison below.
                    val currentSignature = Base64.encodeToString(messageDigest.digest(), 2)
                    // Each package-name substring is paired with one expected digest; the first
                    // match breaks the loop, so mCorrectSig ends at 0 or 1.
                    if (packName.contains("tanzania") && "CSYvxdEXmPlRa1KOWraJs62XwnA=" == currentSignature
                        || packName.contains("mozambique") && "canhYsVxnLAytr6HR9weHBBCoVY=" == currentSignature
                        || packName.contains("ls") && "6Eeig3o9uXSktHUSiCm68L6RKjk=" == currentSignature
                    ) {
                        mCorrectSig++
                        break
                    }
                }
            } catch (e: Exception) {
            }
            // Any exception while reading signatures leaves mCorrectSig at 0, which the test below
            // treats as tampering.
            val correctInstaller = checkInstaller(context)
            val isEmulator = isEmulator()
            if (mCorrectSig == 0 || !correctInstaller || isEmulator) {
                log.verbose("doProcedure CHECK_APK_TAMPERED APK is tampered. Returning error")
                return StartupError.create(context, "APK is tampered")
            } else {
                log.verbose("doProcedure CHECK_APK_TAMPERED OK; CHECK_APK_TAMPERING=true")
            }
            return StartupError.create(context, "none")
        }

        // Accepts only an installer package name starting with com.android.vending, the Play Store
        // package; a null installer fails.
        private fun checkInstaller(context: Context): Boolean {
            val installerPackageName =
                context.packageManager.getInstallerPackageName(context.packageName)
            return installerPackageName != null && installerPackageName.startsWith("com.android.vending")
        }

        // Reads ro.kernel.qemu by reflection on the hidden SystemProperties class; if reflection
        // fails the value stays null and only the Build fields decide. Any one marker, such as a
        // model containing "sdk", makes this true, and the non-short-circuit or evaluates every
        // marker.
        private fun isEmulator(): Boolean {
            var qemuProperty: String? = null
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                qemuProperty = systemProperties.getMethod("get", String::class.java)
                    .invoke(systemProperties, "ro.kernel.qemu") as String?
            } catch (e: Exception) {
            }
            return ((!TextUtils.isEmpty(qemuProperty) && "1" == qemuProperty)
                    or ("google_sdk" == Build.PRODUCT)
                    or Build.DEVICE.startsWith("generic")
                    or Build.BRAND.startsWith("generic")
                    or Build.HARDWARE.contains("Genymotion")
                    or Build.HARDWARE.contains("goldfish")
                    or Build.MODEL.contains("sdk")
                    or Build.MODEL.contains("Emulator")
                    or Build.FINGERPRINT.startsWith("generic")
                    or Build.FINGERPRINT.startsWith("unknown"))
        }
    },
    CHECK_GOOGLE_PLAY_SERVICES_MISSING {
        override suspend fun doProcedure(context: Context): StartupError {
            log.verbose("doProcedure GOOGLE_PLAY_SERVICES_MISSING checking if google play service is missing")
            // Any result other than ConnectionResult.SUCCESS fails the step, including an outdated
            // or disabled Play services install.
            if (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS
            ) {
                log.verbose("doProcedure GOOGLE_PLAY_SERVICES_MISSING not available")
                return StartupError.create(context, "Missing google play services")
            }
            return StartupError.create(context, "none")
        }
    },
    FRAUD_PREVENTION {
        override suspend fun doProcedure(context: Context): StartupError {
            // Resolves a fraud state, maps it to an action code and then to an error text. Every
            // result that reaches the mapping carries the raw state as its tag.
            val appManager = AppManager.getInstance()
            if (appManager.analyticsTracker == null) {
                log.error("doProcedure FRAUD_PREVENTION no Storage Manager available.")
                return StartupError.create(context, "Generic error")
            }

            // Off-net OTT users on non-test SIMs skip fraud checks and pass with no tag set.
            if ( FeatureToggles.DeviceConfig.isOttActive() && isNotTestSim())  {
                log.error("doProcedure FRAUD_PREVENTION user is off-net, Fraud Prevention not applicable.")
                return StartupError.create(context, "none")
            }

            val errorMessage: String?
            val fraudState = FraudPreventionUtils.resolveFraudState(context)
            // Unknown states map to -1. Only codes 0 to 2 produce an error, while 3 to 6 and -1
            // all pass. Example: "WAITING_OTP" gives 2 and the temporary-block text, and "ACTIVE"
            // gives 6 and "none".
            val actionCode = when (fraudState) {
                "BLOCKED" -> 0
                "VALIDATE_OTP" -> 1
                "WAITING_OTP" -> 2
                "TRUSTED" -> 3
                "LEGACY" -> 4
                "ACTIVATING" -> 5
                "ACTIVE" -> 6
                else -> -1
            }
            when (actionCode) {
                0 -> {
                    errorMessage = "Force registration"
                }
                1 -> {
                    errorMessage = "Insert OTP to unlock the app"
                }
                2 -> {
                    errorMessage = "App is temporarily blocked due to potential fraud."
                }
                3 -> {
                    errorMessage = "none"
                }
                else -> {
                    errorMessage = "none"
                }
            }

            // The tag keeps the resolved state, so even passing results record which state
            // applied.
            return StartupError.create(context, errorMessage).also {
                it.tag = fraudState
            }
        }
    },
    OTT {
        override suspend fun doProcedure(context: Context): StartupError {
            // For a registered user on an active OTT feature with a non-test SIM, it sets the
            // ON-NET token and fails as a possible SIM swap. Unregistered and on-net users pass,
            // with ON-NET removed.
            val appManager = AppManager.getInstance()
            val storageManager = appManager.analyticsTracker
            if (storageManager == null) {
                log.error("doProcedure OTT no Storage Manager available.")
                return StartupError.create(context, "Generic error")
            }

            // Using != true makes a null registration state count as a first-time user.
            if( storageManager.isRegistered() != true) {
                log.verbose("doProcedure OTT do nothing, first time user")
                storageManager.removeKey("ON-NET")
                return StartupError.create(context, "none")
            }

            if (FeatureToggles.DeviceConfig.isOttActive() && isNotTestSim()) {

                log.verbose("doProcedure OTT possible SIM swap detected")
                storageManager.setToken("ON-NET")
                return StartupError.create(context, "Off-net user has swapped SIM")
            } else {
                log.verbose("doProcedure OTT user is on-net, do nothing")
                storageManager.removeKey("ON-NET")
                return StartupError.create(context, "none")
            }
        }
    },
    ;
    /**
     * Declared on the enum, so every constant and its private helpers log through the same
     * delegated logger.
     */
    val log: Logger by injectLogger()
    /**
     * Every step returns a StartupError on success as well as failure, and is suspend so it must
     * be called from a coroutine.
     */
    abstract suspend fun doProcedure(context: Context): StartupError

    companion object {
            /**
             * Maps codes 1 to 6 to string-resource pairs; any other code, including 0 or a
             * negative status, falls back to the invalid-connection title and message. Code 2
             * formats its message with a fixed operator name, and codes 5 and 6 are the first-run
             * and later-run cases picked in CHECK_CONNECTION_STATUS.
             */
            fun getErrorMessage(error: Int, context: Context): Pair<String, String> {
                val title: String
                val message: String
                when (error) {
                    1 -> {
                        title =
                            context.getString(R.string.startup_error_mobile_connection_required_title)
                        message =
                            context.getString(R.string.startup_error_mobile_connection_required_message)
                    }
                    2 -> {
                        title = context.getString(R.string.startup_error_invalid_sim_title)
                        message = context.getString(
                            R.string.startup_error_invalid_sim_message,
                            "Example Operator"
                        )
                    }
                    3 -> {
                        title = context.getString(R.string.error_op_generic_title)
                        message = context.getString(R.string.startup_error_no_internet_message)
                    }
                    4 -> {
                        title = context.getString(R.string.error_op_generic_title)
                        message = context.getString(R.string.startup_error_no_network_message)
                    }
                    5 -> {
                        title = context.getString(R.string.error_op_generic_title)
                        message =
                            context.getString(R.string.startup_error_no_network_and_sim_message)
                    }
                    6 -> {
                        title = context.getString(R.string.error_op_generic_title)
                        message =
                            context.getString(R.string.startup_error_no_network_nor_sim_message)
                    }
                    else -> {
                        title = context.getString(R.string.startup_error_invalid_connection_title)
                        message = context.getString(R.string.startup_error_invalid_connection_message)
                    }
                }
                return Pair(title, message)
            }
        }
}
