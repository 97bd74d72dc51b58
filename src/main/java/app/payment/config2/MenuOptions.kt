package app.payment.config2

/**
 * The market's USSD menu settings: whether USSD push is used, the merchant code, the voucher labels
 * and the type and channel codes sent with a request.
 */
interface MenuOptions {
    fun ussdMerchantCode(): String
    fun withdrawalVoucherLabel(): String
    fun buyGoodsVoucherName(): String
    fun isUssdPushEnabled(): Boolean
    fun transactionTypeCode(): String
    fun recipientType(): String
    fun sourceTypeCode(): String
    fun menuType(): String
    fun serviceCode(): String
    fun channelCode(): String
    fun mediaTypeCode(): String
    fun paymentChannelCode(): String

    /** The identifier type sent with a receiver given by number. */
    fun receiverIdentifierType(): String = "MSISDN"

    /** The reason type of a withdrawal at a BCI point of sale. */
    fun withdrawBciPosReason(): String = "BCI POS Withdrawal"

    /** Whether requests carry the amount's currency (markets with more than one); off by default. */
    fun isMultiCurrencyEnabled(): Boolean = false
}
