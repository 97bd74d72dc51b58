package app.config.defaults

import app.payment.config2.CodeConfig

/**
 * The balance and default codes carry values and the bill payment (LUKU) code comes from the
 * configuration. The other four return empty strings.
 */
class DefaultCodeConfig : CodeConfig {
    override fun balanceCode(): String {
        return "001001"
    }

    /** The short code LUKU (electricity) is paid to, as the configuration's app properties give it. */
    override fun billPaymentCode(): String {
        return app.config2.AppConfig.getString("LUKU_SHORT_CODE")
    }

    override fun airtimeCode(): String {
        return ""
    }

    override fun transferCode(): String {
        return ""
    }

    override fun withdrawCode(): String {
        return ""
    }

    override fun merchantCode(): String {
        return ""
    }

    override fun defaultCode(): String {
        return "000001"
    }

}
