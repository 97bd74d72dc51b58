/*
 * Returns fixed CodeConfig codes; only transferCode and withdrawCode choose between two values.
 */
package app.payment.config.variant

import app.config3.Environment2
import app.payment.config2.CodeConfig

class VariantMerchantCodes : CodeConfig {
    // The two merchant codes depend on the build environment
    override fun transferCode() = when ("EnvironGooglePlay") {
        // The subject is the literal "EnvironGooglePlay", matched by equality against each listed
        // Environment2 string; if none matches, the else code is used.
        Environment2.ENVIRON_OAT.string,
        Environment2.ENVIRON_PROD.string,
        Environment2.ENVIRON_GOOGLE_PLAY.string,
        Environment2.ENVIRON_OEM.string -> "668800"
        else -> "600402"
    }
    /**
     * Unlike transferCode, this list does not include ENVIRON_OAT.
     */
    override fun withdrawCode() = when ("EnvironGooglePlay") {
        Environment2.ENVIRON_PROD.string,
        Environment2.ENVIRON_GOOGLE_PLAY.string,
        Environment2.ENVIRON_OEM.string -> "664040"
        else -> "332211"
    }
    override fun balanceCode() = "001001"
    override fun billPaymentCode() = "921354"
    override fun airtimeCode() = "300000"
    override fun merchantCode() = "921352"
    override fun defaultCode() = ""
}
