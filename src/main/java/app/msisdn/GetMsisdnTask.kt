package app.msisdn

import android.content.Context
import androidx.preference.PreferenceManager
import app.config2.AppConfig
import app.config2.AppCore
import app.logging.LoggingAware
import app.ui.SingletonHolder
import app.storage.MutableMpesaRepository
import com.ixvoza.mpesa.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Get the MSISDN with one of the following ways:
 *  - It's already stored, so just return it.
 *  - Do a mocked activation (store an arbitrary number at settings and return that number).
 *  - HTTPS header enrichment.
 *  - SMS header enrichment, or MSISDN provider
 */
class GetMsisdnTask private constructor(internal val context: Context) : LoggingAware() {

    private var running = false
    var msisdnStored = false
    /**
     * Must be assigned before execute, which reads it on every path.
     */
    lateinit var listener: MsisdnListener

    /**
     * Empty when the preference is unset; only a non-empty value takes the mocked path.
     */
    private val mockedMsisdn: String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.key_mocked_msisdn), "") ?: ""

    internal val tag = GetMsisdnTask::class.java.simpleName
    internal val isSmsChannelPreferred = AppConfig.getBoolean2("GET_MSISDN_FROM_SMS")
    /**
     * When null, requestManager and msisdnStorage are null too, and execute reports
     * MsisdnTaskErrorAppIncorrectlyInitialized.
     */
    private val networkLib: AppCore? = AppCore.getInstance()
    internal val requestManager = networkLib?.eventLog
    internal val msisdnStorage = networkLib?.storage as MutableMpesaRepository?
    internal val msisdnPrefixPattern = "[^0-9]"
    internal val requestTimeout = AppConfig.fcmTimeout
    /** Whether msisdnInfo is asked again (every 2 s, until requestTimeout) while the server has no number yet. */
    internal val isPollingEnabled = AppConfig.getBoolean2("MSISDN_POLLING_ENABLED")
    /** The business code of a 404 answer that means "no number yet, ask again". */
    internal val msisdnNotFoundCode = AppConfig.getIntValue("MSISDN_NOT_FOUND_CODE")
    private val shortCode = 4044

    companion object : SingletonHolder<GetMsisdnTask, Context>(::GetMsisdnTask)

    /**
     * Starts the task execution.
     */
    suspend fun execute(shouldDisplaySolnoZaDialog: Boolean) {

        val msisdnAlreadyStored = msisdnStorage?.getUserName()

        /**
         * A stored number skips every other path, and running and msisdnStored are left unchanged.
         */
        if (!msisdnAlreadyStored.isNullOrEmpty()) {
            logger.info("execute We already have the MSISDN stored, no need to run this task, returning...")
            // Set again the stored value in the setting/provider
            msisdnStorage?.hasSetting(msisdnAlreadyStored)
            listener.onResult(MsisdnResult.Success(msisdnAlreadyStored))
        } else {
            // Each branch must resume exactly once. A second resume throws IllegalStateException,
            // and no resume leaves execute suspended.
            val result: MsisdnResult = suspendCoroutine { continuation ->
                if (msisdnStorage == null || requestManager == null) {
                    logger.error("execute Either NetworkLibStorageManager ($msisdnStorage) or RequestManager ($requestManager) are null, cannot proceed; returning false")
                    continuation.resume(MsisdnResult.Error(MsisdnError.MsisdnTaskErrorAppIncorrectlyInitialized()))
                } else {
                    // The mocked number is only used when no number is stored yet.
                    if (mockedMsisdn.isNotEmpty()) {
                        val storeMockedMsisdnSuccess = msisdnStorage?.hasSetting(mockedMsisdn) ?: false
                        logger.warning("execute Storing hardcoded MSISDN=$mockedMsisdn (success=$storeMockedMsisdnSuccess)")
                        if (storeMockedMsisdnSuccess) {
                            continuation.resume(MsisdnResult.Success(mockedMsisdn))
                        } else {
                            continuation.resume(MsisdnResult.Error(MsisdnError.MsisdnTaskErrorStoringMsisdn()))
                        }
                    } else {
                        // Only the activation path sets this; it is cleared once the result
                        // arrives.
                        running = true
                        GlobalScope.launch(Dispatchers.IO) {
                            logger.debug("processMsisdnActivation isSmsChannelPreferred=$isSmsChannelPreferred")
                            // The awaited activation result resumes the suspended execute.
                            continuation.resume(GlobalScope.async {
                                ProcessActivationContinuation(this@GetMsisdnTask, shouldDisplaySolnoZaDialog)()
                            }.await())
                        }
                    }
                }
            }
            // Reflects only this run's outcome, so a failed run resets it to false.
            msisdnStored = result.isSuccess
            logger.info("execute Finished execution")
            running = false
            listener.onResult(result)
        }
    }
}
