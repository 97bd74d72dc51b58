package app.payment.config2

import app.config2.AppConfig

/**
 * The payment switches as the app's configuration sets them: each is a boolean configuration
 * property (AppConfig.getBoolean2: the downloaded "true"/"false", else the bool resource of the same
 * name, else off). FeatureGate reads its flags through this once paymentModule has set it.
 */
class FeatureFlag : Features {
    override val isAirtimeEnabled get() = AppConfig.getBoolean2("AIRTIME_ENABLED")
    override val isBillPayEnabled get() = AppConfig.getBoolean2("BILL_PAY_ENABLED")
    override val isWithdrawalEnabled get() = AppConfig.getBoolean2("WITHDRAWAL_ENABLED")
    override val isSendMoneyEnabled get() = AppConfig.getBoolean2("SEND_MONEY_ENABLED")
    override val isMerchantPayEnabled get() = AppConfig.getBoolean2("MERCHANT_PAY_ENABLED")
    override val isVoucherEnabled get() = AppConfig.getBoolean2("VOUCHER_ENABLED")
    override val isAtmVoucherEnabled get() = AppConfig.getBoolean2("ATM_VOUCHER_ENABLED")
    override val isValidationEnabled get() = AppConfig.getBoolean2("VALIDATION_ENABLED")
}
