package app.config.defaults

import app.payment.config2.InputPatterns

class DefaultRegexConfig : InputPatterns {
    override fun getPhonePattern(): String {
        return "^([0-9]{5,6})$"
    }

    override fun getAccountPattern(): String {
        return "^([0-9]{7})$"
    }

    /**
     * Five to seven digits, one wider than the five-or-six-digit phone pattern.
     */
    override fun getTillPattern(): String {
        return "^([0-9]{5,7})$"
    }
}
