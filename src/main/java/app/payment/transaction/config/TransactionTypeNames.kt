package app.payment.transaction.config

import app.payment.config2.TransactionLabels

/**
 * Implementation of TransactionLabels.
 * Contains transaction type names.
 */
class TransactionTypeNames : TransactionLabels {
    /**
     * Several properties below hold identical strings (for example the pay bill, airtime and
     * merchant aliases), so a string match cannot tell them apart.
     */
    override val customerPayMerchantType: String = "InitTrans_CustomerPayMerchant"
    /**
     * Values are compared as exact text, so the spaces and letter case must stay as written,
     * including the lowercase "f" in "SendMoneyfree".
     */
    override val payBillType: String = "InitTrans_Customer Pay Bill"
    override val payPersonChargesType: String = "PayPerson_Charges"
    override val withdrawalType: String = "InitTrans_Customer Withdrawal"
    /**
     * Same value as withdrawalType.
     */
    override val withdrawalCodeType: String = "InitTrans_Customer Withdrawal"
    override val sendMoneyFreeType: String = "InitTrans_SendMoneyfree"
    override val payPersonChargesAltType: String = "PayPerson_Charges"
    override val buyAirtimeType: String = "InitTrans_Customer Buy Airtime"
    override val payBillAltType: String = "InitTrans_Customer Pay Bill"
    override val payBillAlt2Type: String = "InitTrans_Customer Pay Bill"
    override val customerPayMerchantAltType: String = "InitTrans_CustomerPayMerchant"
    override val buyAirtimeAltType: String = "InitTrans_Customer Buy Airtime"
    override val payBillAlt3Type: String = "InitTrans_Customer Pay Bill"
    override val payBillAlt4Type: String = "InitTrans_Customer Pay Bill"
    override val buyAirtimeAlt2Type: String = "InitTrans_Customer Buy Airtime"
    override val payBillAlt5Type: String = "InitTrans_Customer Pay Bill"
    override val buyGoodsVoucherType: String = "InitTrans_Buy Goods Voucher"
    override val payBillAlt6Type: String = "InitTrans_Customer Pay Bill"
    override val sendMoneyFreeAltType: String = "InitTrans_SendMoneyfree"
    override val payBillAlt7Type: String = "InitTrans_Customer Pay Bill"
    override val payBillAlt8Type: String = "InitTrans_Customer Pay Bill"
    override val payBillValidationType: String = "PayBill_Validation"
    override val payBillAlt9Type: String = "InitTrans_Customer Pay Bill"
    override val payBillAlt10Type: String = "InitTrans_Customer Pay Bill"
    override val buyAirtimeAlt3Type: String = "InitTrans_Customer Buy Airtime"
    override val applyAtmVoucherType: String = "InitTrans_Apply ATM Voucher"
    override val payPersonValidationType: String = "PayPerson_Validation"
    override val payBillAlt11Type: String = "InitTrans_Customer Pay Bill"
}
