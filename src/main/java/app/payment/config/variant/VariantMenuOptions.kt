/*
 * Returns fixed menu and USSD settings for MenuOptions. Every code is a String, including the
 * numeric ones, and USSD push is always reported as enabled.
 */
package app.payment.config.variant

import app.payment.config2.MenuOptions

class VariantMenuOptions : MenuOptions {
    override fun menuType() = "1"
    override fun isUssdPushEnabled() = true
    override fun ussdMerchantCode() = "747576"
    override fun withdrawalVoucherLabel() = "Withdrawal Voucher for ATM"
    override fun transactionTypeCode() = "2"
    override fun channelCode() = "4"
    override fun mediaTypeCode() = "4"
    override fun paymentChannelCode() = "4"
    override fun recipientType() = "SHORT_CODE"
    override fun buyGoodsVoucherName() = "Buy Goods Voucher"
    override fun sourceTypeCode() = "2"
    override fun serviceCode() = "1"
}
