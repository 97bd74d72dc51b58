package app.config.prod

import app.payment.config2.InputPatterns

/**
 * Contains validation patterns for phone numbers, accounts, and till numbers
 */
class ProdRegexConfig : InputPatterns {

    /**
     * Phone and till patterns are identical: four to eight digits, anchored at both ends.
     */
    override val phonePattern: String get() {
        return "^([0-9]{4,8})$"
    }

    override val accountPattern: String get() {
        return "^([0-9]{7})$"
    }

    override val tillPattern: String get() {
        return "^([0-9]{4,8})$"
    }
}
