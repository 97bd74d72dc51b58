/*
 * Declares the callback that a configuration update reports to, along with its logging base and a
 * set of failure kinds.
 */
package app.sms.whitelist

import app.logging.LoggingAware

class UpdateConfigurationHandler(val callback: UpdateCallback) : LoggingAware() {
    interface UpdateCallback {
        fun onSuccess()
        fun onError(errorCode: Int)
    }

    enum class ConfigurationFailure {
        APP_NOT_WHITELISTED,
        MPESA_SERVICE_DISABLED,
        CONFIG_DOWNLOAD_FAILED
    }
}
