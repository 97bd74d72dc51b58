/*
 * Eight read-only payment feature flags; FeatureGate implements them by forwarding each to a held
 * instance.
 */
package app.payment.config2

interface Features {
    val isAirtimeEnabled: Boolean
    val isBillPayEnabled: Boolean
    val isWithdrawalEnabled: Boolean
    val isSendMoneyEnabled: Boolean
    val isMerchantPayEnabled: Boolean
    val isVoucherEnabled: Boolean
    val isAtmVoucherEnabled: Boolean
    val isValidationEnabled: Boolean
}
