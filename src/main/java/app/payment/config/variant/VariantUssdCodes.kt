package app.payment.config.variant

import app.payment.config2.UssdCodes

/**
 * sortedMapOf orders by key, so EQUITY comes before FINCA. A new map is built per read.
 */
class VariantUssdCodes : UssdCodes {
    // USSD codes keyed by bank, kept sorted by key
    override val ussdCodes: Map<String, String>
        get() = sortedMapOf("FINCA" to "*455#", "EQUITY" to "*420#")
}
