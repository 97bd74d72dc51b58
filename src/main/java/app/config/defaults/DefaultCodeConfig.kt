package app.config.defaults

import app.payment.config2.CodeConfig

/**
 * Only the balance and default codes carry values. The other five return empty strings.
 */
class DefaultCodeConfig : CodeConfig {
    override fun balanceCode(): String {
        return "001001"
    }

    override fun billPaymentCode(): String {
        return ""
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
