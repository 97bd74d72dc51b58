package app.config.prod

import app.payment.config2.MenuOptions

/**
 * Contains menu options and codes for payment operations
 */
class ProdUssdConfig : MenuOptions {

    /**
     * Enabled here. The default config returns false.
     */
    override fun isUssdPushEnabled(): Boolean = true

    override fun menuType(): String = "1"

    override fun ussdMerchantCode(): String = "814011"

    // Voucher and service labels
    override fun withdrawalVoucherLabel(): String = "Withdrawal Voucher for ATM"

    override fun buyGoodsVoucherName(): String = "Buy Goods Voucher"

    // Menu and transaction type codes
    override fun transactionTypeCode(): String = "2"

    /**
     * Prod targets till numbers, while the default config uses SHORT_CODE.
     */
    override fun recipientType(): String = "TILL_NUMBER"

    override fun sourceTypeCode(): String = "2"

    // Channel codes
    override fun channelCode(): String = "4"

    override fun paymentChannelCode(): String = "4"

    /**
     * Differs from the default config, which returns "4".
     */
    override fun mediaTypeCode(): String = "2"

    // Service codes
    override fun serviceCode(): String = "1"
}
