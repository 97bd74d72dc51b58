/*
 * Production short codes returned as strings. Most are fixed, while the transfer and withdraw
 * codes pick between two values by comparing a fixed literal with Environment2 constants.
 */
package app.config.prod

import app.config3.Environment2
import app.payment.config2.CodeConfig

class ProdCodeConfig : CodeConfig {

    override fun balanceCode(): String {
        return "001001"
    }

    override fun billPaymentCode(): String {
        return "921354"
    }

    override fun airtimeCode(): String {
        return "300000"
    }

    override fun transferCode(): String {
        // Returns 668800 when the string of any of the four constants equals EnvironGooglePlay,
        // else 600402. withdrawCode runs the same check but leaves out ENVIRON_OAT.
        return if ("EnvironGooglePlay" == Environment2.ENVIRON_OAT.string ||
                   "EnvironGooglePlay" == Environment2.ENVIRON_PROD.string ||
                   "EnvironGooglePlay" == Environment2.ENVIRON_GOOGLE_PLAY.string ||
                   "EnvironGooglePlay" == Environment2.ENVIRON_OEM.string)
            "668800"
        else
            "600402"
    }

    override fun withdrawCode(): String {
        return if ("EnvironGooglePlay" == Environment2.ENVIRON_PROD.string ||
                   "EnvironGooglePlay" == Environment2.ENVIRON_GOOGLE_PLAY.string ||
                   "EnvironGooglePlay" == Environment2.ENVIRON_OEM.string)
            "664040"
        else
            "332211"
    }

    override fun merchantCode(): String {
        return "921352"
    }

    /**
     * Empty here, unlike the default config's 000001.
     */
    override fun defaultCode(): String = ""
}
