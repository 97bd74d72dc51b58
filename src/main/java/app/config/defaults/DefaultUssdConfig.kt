/*
 * Default menu settings as constant strings and one flag. USSD push is off, the recipient type is
 * SHORT_CODE, and the type and channel codes are small numeric strings.
 */
package app.config.defaults

import app.payment.config2.MenuOptions

class DefaultUssdConfig : MenuOptions {
    override fun ussdMerchantCode(): String = "000111"

    override fun withdrawalVoucherLabel(): String = "Withdrawal Voucher for ATM"

    override fun buyGoodsVoucherName(): String = "Buy Goods Voucher"

    override fun isUssdPushEnabled(): Boolean = false

    override fun transactionTypeCode(): String = "2"

    override fun recipientType(): String = "SHORT_CODE"

    override fun sourceTypeCode(): String = "2"

    override fun menuType(): String = "1"

    override fun serviceCode(): String = "1"

    override fun channelCode(): String = "4"

    /**
     * Equal to the channel and payment channel codes here.
     */
    override fun mediaTypeCode(): String = "4"

    override fun paymentChannelCode(): String = "4"


}
