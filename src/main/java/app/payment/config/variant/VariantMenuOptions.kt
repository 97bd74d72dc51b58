package app.payment.config.variant

import app.payment.config2.MenuOptions

/**
 * Several selectors share the same digit, for example all three selectorFour values are "4".
 */
class VariantMenuOptions : MenuOptions {
    override val selectorOne = "1"
    override val isAtmVoucherSupported = true
    override val atmVoucherCode = "747576"
    override val atmVoucherLabel = "Withdrawal Voucher for ATM"
    override val selectorTwo = "2"
    override val selectorFour = "4"
    override val selectorFourAlt = "4"
    override val selectorFourAltTwo = "4"
    override val shortCodeLabel = "SHORT_CODE"
    override val buyGoodsVoucherLabel = "Buy Goods Voucher"
    override val selectorTwoAlt = "2"
    override val selectorOneAlt = "1"
}
