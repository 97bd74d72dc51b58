package app.config3

import app.config2.AppConfig

/**
 * Business codes of the gateway's ResponseStatus that the HTTPS SDK client acts on.
 */
object WitErrorCodes {

    /** The configuration property that holds [INVALID_SESSION_KEY]. */
    const val INVALID_SESSION_KEY_PROPERTY = "WIT_ERROR_INVALID_SESSION_KEY"

    /**
     * The business code with which the gateway rejects a request whose session key it does not
     * know (the client then exchanges keys again and resends, at most 3 times). The code is not in
     * the app: it is read once, on first use, from the configuration property
     * [INVALID_SESSION_KEY_PROPERTY] (0 when the property is missing). Boxed, because the client
     * compares it with the boxed business code of the response.
     */
    @JvmField
    val INVALID_SESSION_KEY: Int? = AppConfig.getIntValue(INVALID_SESSION_KEY_PROPERTY)
}
