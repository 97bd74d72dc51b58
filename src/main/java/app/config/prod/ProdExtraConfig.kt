/*
 * Supplies an empty ussdCodes map, so every lookup into it finds nothing.
 */
package app.config.prod

import app.payment.config2.UssdCodes

class ProdExtraConfig : UssdCodes {

    override val ussdCodes: Map<String, String> get() {
        return mapOf()
    }
}
