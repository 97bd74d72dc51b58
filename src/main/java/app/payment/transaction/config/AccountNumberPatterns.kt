package app.payment.transaction.config

import app.payment.config2.InputPatterns

/**
 * Implementation of InputPatterns.
 * Contains regex patterns for validating account numbers.
 */
class AccountNumberPatterns : InputPatterns {
    /**
     * A plain "$" and an escaped "\$" give the same regex here. This pattern accepts exactly seven
     * digits.
     */
    override val accountPattern: String = "^([0-9]{7})$"
    override val tillPattern: String = "^([0-9]{5,7})\$"
    override val phonePattern: String = "^([0-9]{5,6})\$"
}
