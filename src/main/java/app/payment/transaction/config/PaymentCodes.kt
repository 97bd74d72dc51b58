package app.payment.transaction.config

import app.mobile.money.network.environment.Environment
import app.payment.config2.CodeConfig

/**
 * Implementation of CodeConfig.
 * Contains payment-related codes.
 */
class PaymentCodes : CodeConfig {
    override val emptyCode: String = ""
    override val buyAirtimeCode: String = "001001"
    override val withdrawalCode: String = "921352"
    override val merchantCode: String = "300000"
    override val payBillCode: String = "921354"

    /**
     * Evaluated on each read. Gives 668800 when any of OAT, PROD, GOOGLE_PLAY or OEM has the
     * string "EnvironGooglePlay", otherwise 600402.
     */
    override val primaryCode: String
        get() = if (Environment.ENVIRON_OAT.string == "EnvironGooglePlay" ||
            Environment.ENVIRON_PROD.string == "EnvironGooglePlay" ||
            Environment.ENVIRON_GOOGLE_PLAY.string == "EnvironGooglePlay" ||
            Environment.ENVIRON_OEM.string == "EnvironGooglePlay"
        ) "668800" else "600402"

    /**
     * Same test without OAT. If only OAT matches, primary is 668800 but secondary is 332211.
     */
    override val secondaryCode: String
        get() = if (Environment.ENVIRON_PROD.string == "EnvironGooglePlay" ||
            Environment.ENVIRON_GOOGLE_PLAY.string == "EnvironGooglePlay" ||
            Environment.ENVIRON_OEM.string == "EnvironGooglePlay"
        ) "664040" else "332211"
}
