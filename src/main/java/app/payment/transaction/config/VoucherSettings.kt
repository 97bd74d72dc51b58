/*
 * Answers the MenuOptions contract with constant values: USSD push is always reported as enabled,
 * and every code comes back as a short digit string.
 */
package app.payment.transaction.config

import app.payment.config2.MenuOptions

/**
 * Implementation of MenuOptions.
 * Contains voucher-related configuration settings.
 */
class VoucherSettings : MenuOptions {
    override fun isUssdPushEnabled(): Boolean = true
    override fun transactionTypeCode(): String = "2"
    /**
     * channelCode, mediaTypeCode and paymentChannelCode all return "4"; menuType and serviceCode
     * both return "1", and transactionTypeCode and sourceTypeCode both return "2".
     */
    override fun channelCode(): String = "4"
    override fun mediaTypeCode(): String = "4"
    override fun paymentChannelCode(): String = "4"
    override fun ussdMerchantCode(): String = "747576"
    override fun menuType(): String = "1"
    override fun serviceCode(): String = "1"
    override fun sourceTypeCode(): String = "2"
    override fun withdrawalVoucherLabel(): String = "Withdrawal Voucher for ATM"
    override fun buyGoodsVoucherName(): String = "Buy Goods Voucher"
    override fun recipientType(): String = "SHORT_CODE"
}
