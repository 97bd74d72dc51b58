/*
 * Supplies a fixed code string for each payment kind under the CodeConfig contract. transferCode
 * and withdrawCode choose between two codes by testing whether the string of any listed
 * Environment2 entry equals "EnvironGooglePlay".
 */
package app.payment.transaction.config

import app.config3.Environment2
import app.payment.config2.CodeConfig

/**
 * Implementation of CodeConfig.
 * Contains payment-related codes.
 */
class PaymentCodes : CodeConfig {
    override fun defaultCode(): String = ""
    override fun balanceCode(): String = "001001"
    override fun merchantCode(): String = "921352"
    override fun airtimeCode(): String = "300000"
    override fun billPaymentCode(): String = "921354"

    override fun transferCode(): String
        = if (Environment2.ENVIRON_OAT.string == "EnvironGooglePlay" ||
            Environment2.ENVIRON_PROD.string == "EnvironGooglePlay" ||
            Environment2.ENVIRON_GOOGLE_PLAY.string == "EnvironGooglePlay" ||
            Environment2.ENVIRON_OEM.string == "EnvironGooglePlay"
        ) "668800" else "600402"

    /**
     * Unlike transferCode, this method does not test ENVIRON_OAT, so if only that entry matches,
     * transfers get "668800" while withdrawals get "332211".
     */
    override fun withdrawCode(): String
        = if (Environment2.ENVIRON_PROD.string == "EnvironGooglePlay" ||
            Environment2.ENVIRON_GOOGLE_PLAY.string == "EnvironGooglePlay" ||
            Environment2.ENVIRON_OEM.string == "EnvironGooglePlay"
        ) "664040" else "332211"
}
