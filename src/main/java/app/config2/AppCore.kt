package app.config2

import android.content.Context
import app.config.transaction.TransactionReporter
import app.fcm.FcmResponseProcessor
import app.sdk.request.base.RequestEvents
import app.service.base.AbstractConfigHandler
import app.service.base.Cache
import app.service.base.SessionState
import app.settings2.AppSettings
import app.solnoza.SmsPatternRegistry
import gateway.request.GatewayRequestManager
import java.security.KeyStore
import java.security.cert.CertificateFactory

/** The same singleton under the name most callers use. */
typealias NetworkAppManager = AppCore

/**
 * The process-wide holder of the network layer's shared objects. The one instance exists from
 * the first getInstance() on; start-up code fills its fields.
 */
class AppCore private constructor() {

    /** The app's storage; null until start-up has opened it, which Java callers check. */
    @JvmField
    @Volatile
    var storage: AppSettings? = null

    /**
     * The same storage, for callers that need it to be there: before start-up has set storage it
     * throws IllegalStateException.
     */
    val storageManager: AppSettings
        get() = storage ?: throw IllegalStateException("AppCore.storage has not been set")

    /** Works out the device id when storage has none stored (NetworkPinStorage.getStoredValue). */
    lateinit var configurationManager: AppSettings

    /** The SMS monitor; null until AppManager's start-up has made it. */
    @JvmField
    @Volatile
    var monitor: SmsPatternRegistry? = null

    /**
     * Records call logs and transaction outcomes; AppManager's start-up sets a new one each time
     * it runs.
     */
    @JvmField
    @Volatile
    var dataStore: TransactionReporter? = null

    /**
     * The pending-request timers: per gateway call (handlers) and per SDK method (requests), each
     * with the timeout in milliseconds.
     */
    @JvmField
    val cache: Cache = Cache(DEFAULT_REQUEST_TIMEOUT_MS)

    /** The same timers, under the name the SDK listeners and screens use. */
    @JvmField
    val slowCallDetector: Cache = cache

    /** The session's date range, balance and SDK listener factory. */
    @JvmField
    val sessionTracker: SessionState = SessionState()

    /**
     * The request manager that builds and runs configuration actions (SDK calls, web services);
     * null until start-up has made it.
     */
    @JvmField
    @Volatile
    var eventLog: AbstractConfigHandler? = null

    /**
     * The requests the gateway accepted, waiting for their FCM result (and its timeout), by
     * requestId. Made on first use (it needs the main looper and registers on the EventBus); the
     * accepted requests are sticky events, so none is missed before then.
     */
    val requestTracker: RequestEvents by lazy { RequestEvents() }

    /**
     * Matches FCM data messages to the waiting requests and decrypts their results; null until
     * start-up has made it with the application context.
     */
    @JvmField
    @Volatile
    var networkManager: FcmResponseProcessor? = null

    /** The same request manager as [eventLog], with its gateway calls. */
    val requestManager: GatewayRequestManager?
        get() = eventLog as GatewayRequestManager?

    /** Loads the gateway's pinned certificates (start-up's trust store); the core itself. */
    val reporter: AppCore
        get() = this

    /**
     * Adds the certificates of the asset at path to keyStore, under the aliases index, index + 1
     * and so on, and returns the next free index. A missing or unreadable asset throws.
     */
    fun loadCertificates(context: Context, path: String, keyStore: KeyStore, index: Int): Int {
        var next = index
        context.assets.open(path).use { input ->
            CertificateFactory.getInstance("X.509").generateCertificates(input).forEach {
                keyStore.setCertificateEntry((next++).toString(), it)
            }
        }
        return next
    }

    companion object {
        /** How long a request may be pending before its timeout fires, until configured. */
        const val DEFAULT_REQUEST_TIMEOUT_MS = 60_000


        @Volatile
        private var instance: AppCore? = null

        @JvmStatic
        fun getInstance(): AppCore =
            instance ?: synchronized(this) { instance ?: AppCore().also { instance = it } }
    }
}
