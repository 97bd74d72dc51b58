package app.payment.config2

/**
 * The market's short codes for each kind of payment; an empty code means the market has none.
 * The transfer and withdraw codes may depend on the build environment.
 */
interface CodeConfig {
    fun balanceCode(): String
    fun billPaymentCode(): String
    fun airtimeCode(): String
    fun transferCode(): String
    fun withdrawCode(): String
    fun merchantCode(): String
    fun defaultCode(): String

    /** The short code government bills are paid to, as the configuration's app properties give it. */
    fun governmentCode(): String = app.config2.AppConfig.getString("GOVERNMENT_SHORT_CODE")

    /** The short codes money sent abroad is paid to: the partners in Kenya, Uganda and Burundi (app properties). */
    fun kenyaMerchantCode(): String = app.config2.AppConfig.getString("KENYA_PARTNER_SHORT_CODE")
    fun ugandaMerchantCode(): String = app.config2.AppConfig.getString("UGANDA_PARTNER_SHORT_CODE")
    fun burundiMerchantCode(): String = app.config2.AppConfig.getString("BURUNDI_PARTNER_SHORT_CODE")
}
