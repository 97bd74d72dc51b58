/*
 * Downloads configuration from the server on a background coroutine and reports either success or
 * an error code to the handler's callback. buildRequestParams sends the locally stored version of
 * each configuration section. The returned response pair is checked first for HTTP success, then
 * for a new configuration, which is handed to the storage manager's checkStatus before the
 * callback is chosen.
 */
package app.sms.whitelist

import android.content.ContentValues
import app.config2.NetworkAppManager
import app.config3.NetworkFlavors
import app.manager.AppManager
import app.requests.RequestParamsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UpdateConfigurationCoroutine(private val handler: UpdateConfigurationHandler) {

    /**
     * Returns the launched job so the caller can cancel or await it. The work runs on the IO
     * dispatcher within the given scope.
     */
    fun start(scope: CoroutineScope): Job {
        handler.logger.verbose("updateConfiguration retrieving config from server")

        return scope.launch(Dispatchers.IO) {
            val requestManager = NetworkAppManager.getInstance().requestManager
            val response = requestManager!!.getConfigurationV2(buildRequestParams())

            if (!response.first.isSuccessful()) {
                handler.logger.error("updateConfiguration error retrieving config from server.")
                val errorCode = response.first.httpCode
                // An absent HTTP code is reported as -100.
                handler.callback.onError(errorCode ?: -100)
                return@launch
            }

            val configurationResponse = response.second
            // A successful response with a null configuration means nothing changed, so it counts
            // as success without touching storage.
            if (configurationResponse == null) {
                handler.logger.debug("updateConfiguration configuration is up to date!")
                handler.callback.onSuccess()
                return@launch
            }

            handler.logger.debug("updateConfiguration now storing config to database")
            // The callback depends on the result of checkStatus. A false result reports the HTTP
            // code of the otherwise successful response.
            if (AppManager.getInstance().storageManager.checkStatus(configurationResponse)) {
                handler.logger.debug("updateConfiguration success")
                handler.callback.onSuccess()
            } else {
                handler.logger.debug("updateConfiguration error")
                val errorCode = response.first.httpCode
                handler.callback.onError(errorCode ?: -100)
            }
        }
    }

    /**
     * Each section name maps to its stored version from the storage snapshot, for example "faq" to
     * faqsVersion. The bundles version is replaced by 0 when any stored event has the type name
     * J4U.
     */
    private fun buildRequestParams(): ContentValues {
        val values = ContentValues()
        val storageManager = AppManager.getInstance().storageManager
        val versions = storageManager.snapshot
        // bundles are always requested again when a J4U bundle is stored
        val hasJ4UBundle = storageManager.getEvents(true).any { it.typeName == "J4U" }
        val params = mapOf(
            "dynamicScreens" to versions.dsVersion,
            "bundles" to if (hasJ4UBundle) 0 else versions.bundlesVersion,
            "actionItems" to versions.actionItemsVersion,
            "privacyPolicy" to versions.privacyPolicyVersion,
            "faq" to versions.faqsVersion,
            "termsConditions" to versions.termsAndConditionsVersion,
            "discoverCards" to versions.discoverCardsVersion,
            "receiverNetworks" to versions.userNetworksVersion,
            "properties" to versions.appPropertiesVersion,
            "banks" to versions.banksVersion,
            "businessesManager" to versions.businessesVersion
        )
        RequestParamsUtils.addRequestParametersVersionsList(values, params)
        if (NetworkFlavors.isExternalBundlesMiddlewareEnabled()) {
            values.put("externalBundlesMiddleware", true)
        }
        return values
    }

}
