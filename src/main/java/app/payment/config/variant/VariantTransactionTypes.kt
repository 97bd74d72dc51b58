package app.payment.config.variant

import app.payment.config2.TransactionLabels

/**
 * Many properties share one value, such as every payBill entry reading "InitTrans_Customer Pay
 * Bill". A label alone cannot tell those properties apart.
 */
class VariantTransactionTypes : TransactionLabels {
    override val customerPayMerchantInit = "InitTrans_CustomerPayMerchant"
    /**
     * Spacing and case differ between values, as in "InitTrans_SendMoneyfree" next to
     * "InitTrans_Customer Pay Bill". Each text is exact.
     */
    override val customerPayBillInit = "InitTrans_Customer Pay Bill"
    override val personChargesInit = "PayPerson_Charges"
    override val customerWithdrawalInit = "InitTrans_Customer Withdrawal"
    override val customerWithdrawalAltInit = "InitTrans_Customer Withdrawal"
    override val sendMoneyFreeInit = "InitTrans_SendMoneyfree"
    override val personChargesAltInit = "PayPerson_Charges"
    override val buyAirtimeInit = "InitTrans_Customer Buy Airtime"
    override val payBillInitAlt = "InitTrans_Customer Pay Bill"
    override val payBillInitAltTwo = "InitTrans_Customer Pay Bill"
    override val customerPayMerchantAlt = "InitTrans_CustomerPayMerchant"
    override val buyAirtimeAlt = "InitTrans_Customer Buy Airtime"
    override val payBillInitAltThree = "InitTrans_Customer Pay Bill"
    override val payBillInitAltFour = "InitTrans_Customer Pay Bill"
    override val buyAirtimeAltTwo = "InitTrans_Customer Buy Airtime"
    override val payBillInitAltFive = "InitTrans_Customer Pay Bill"
    override val buyGoodsVoucherInit = "InitTrans_Buy Goods Voucher"
    override val payBillInitAltSix = "InitTrans_Customer Pay Bill"
    override val sendMoneyFreeAlt = "InitTrans_SendMoneyfree"
    override val payBillInitAltSeven = "InitTrans_Customer Pay Bill"
    override val payBillInitAltEight = "InitTrans_Customer Pay Bill"
    override val payBillValidation = "PayBill_Validation"
    override val payBillInitAltNine = "InitTrans_Customer Pay Bill"
    override val payBillInitAltTen = "InitTrans_Customer Pay Bill"
    override val buyAirtimeAltThree = "InitTrans_Customer Buy Airtime"
    override val applyAtmVoucherInit = "InitTrans_Apply ATM Voucher"
    override val payPersonValidation = "PayPerson_Validation"
    override val payBillInitAltEleven = "InitTrans_Customer Pay Bill"
}
