package app.payment.transaction.config

import app.payment.config2.MenuOptions

/**
 * Implementation of MenuOptions.
 * Contains voucher-related configuration settings.
 */
class VoucherSettings : MenuOptions {
    override val isVoucherEnabled: Boolean = true
    override val refundCode: String = "2"
    /**
     * The send money, bill and airtime codes are all "4", so a code alone does not identify the
     * menu.
     */
    override val sendMoneyCode: String = "4"
    override val billCode: String = "4"
    override val airtimeCode: String = "4"
    override val voucherProductCode: String = "747576"
    /**
     * Same value as voucherTypeCode. refundCode and voucherSecondaryCode likewise share "2".
     */
    override val defaultVoucherCode: String = "1"
    override val voucherTypeCode: String = "1"
    override val voucherSecondaryCode: String = "2"
    override val withdrawalVoucherLabel: String = "Withdrawal Voucher for ATM"
    override val buyGoodsVoucherLabel: String = "Buy Goods Voucher"
    override val shortCodeKey: String = "SHORT_CODE"
}
