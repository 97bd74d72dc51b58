/*
 * Anchored digit patterns: phone takes 5 or 6 digits, account exactly 7, till 5 to 7. So 1234567
 * fits account and till, but not phone.
 */
package app.config.defaults

import app.payment.config2.InputPatterns

class DefaultRegexConfig : InputPatterns {
    override val phonePattern: String get() {
        return "^([0-9]{5,6})$"
    }

    override val accountPattern: String get() {
        return "^([0-9]{7})$"
    }

    override val tillPattern: String get() {
        return "^([0-9]{5,7})$"
    }
}
