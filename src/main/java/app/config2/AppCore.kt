package app.config2

import app.settings2.AppSettings
import app.solnoza.SmsPatternRegistry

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

    companion object {
        @Volatile
        private var instance: AppCore? = null

        @JvmStatic
        fun getInstance(): AppCore =
            instance ?: synchronized(this) { instance ?: AppCore().also { instance = it } }
    }
}
