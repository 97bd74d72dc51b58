package app.config.prod

import app.payment.config2.UssdCodes

class ProdExtraConfig : UssdCodes {

    /**
     * Always an empty map, so no extra USSD codes are defined.
     */
    override fun getUssdCodes(): Map<String, String> {
        return mapOf()
    }
}
