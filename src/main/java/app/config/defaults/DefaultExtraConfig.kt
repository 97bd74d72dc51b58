package app.config.defaults

import app.payment.config2.UssdCodes

class DefaultExtraConfig : UssdCodes {

    /**
     * Returns an empty map, the same as the prod config.
     */
    override fun getUssdCodes(): Map<String, String> {
        return mapOf()
    }
}
