package app.config.prod

import app.payment.config2.InputPatterns

/**
 * Contains validation patterns for phone numbers, accounts, and till numbers
 */
class ProdRegexConfig : InputPatterns {

    /**
     * Phone and till patterns are identical: four to eight digits, anchored at both ends.
     */
    override fun getPhonePattern(): String {
        return "^([0-9]{4,8})$"
    }

    override fun getAccountPattern(): String {
        return "^([0-9]{7})$"
    }

    override fun getTillPattern(): String {
        return "^([0-9]{4,8})$"
    }
}
