/*
 * The regexes are anchored: account needs exactly 7 digits, phone 5 or 6, and till 5 to 7.
 */
package app.payment.config.variant

import app.payment.config2.InputPatterns

class VariantInputPatterns : InputPatterns {
    override val accountPattern = "^([0-9]{7})$"
    override val phonePattern = "^([0-9]{5,6})$"
    override val tillPattern = "^([0-9]{5,7})$"
}
