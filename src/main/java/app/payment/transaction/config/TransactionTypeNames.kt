/*
 * Maps each TransactionLabels method to a fixed label string. The strings are not unique:
 * "InitTrans_Customer Pay Bill" alone comes back from twelve methods, so a caller holding a label
 * cannot tell which method produced it. Changing one literal changes only that method's result,
 * not the other methods that share the same text.
 */
package app.payment.transaction.config

import app.payment.config2.TransactionLabels

/**
 * Implementation of TransactionLabels.
 * Contains transaction type names.
 */
class TransactionTypeNames : TransactionLabels {
    override fun payMerchantNoValidationLabel(): String = "InitTrans_CustomerPayMerchant"
    override fun payMerchantNoValidationRetryLabel(): String = "InitTrans_Customer Pay Bill"
    /**
     * This method, payPersonChargesRetryLabel and the two validation labels are the only ones
     * whose results lack the "InitTrans_" prefix.
     */
    override fun payPersonChargesLabel(): String = "PayPerson_Charges"
    override fun customerWithdrawalLabel(): String = "InitTrans_Customer Withdrawal"
    override fun customerWithdrawalRetryLabel(): String = "InitTrans_Customer Withdrawal"
    /**
     * The labels mix spaced words and joined words (SendMoneyfree, CustomerPayMerchant), so any
     * exact-string match against them must keep this spacing and case.
     */
    override fun sendMoneyFreeLabel(): String = "InitTrans_SendMoneyfree"
    override fun payPersonChargesRetryLabel(): String = "PayPerson_Charges"
    override fun payPersonChargesOtherLabel(): String = "InitTrans_Customer Buy Airtime"
    override fun payBillLabel(): String = "InitTrans_Customer Pay Bill"
    override fun payBillRetryLabel(): String = "InitTrans_Customer Pay Bill"
    override fun payMerchantNoValidationOtherLabel(): String = "InitTrans_CustomerPayMerchant"
    override fun payPersonChargesThirdLabel(): String = "InitTrans_Customer Buy Airtime"
    override fun payBillThirdLabel(): String = "InitTrans_Customer Pay Bill"
    override fun payBillFourthLabel(): String = "InitTrans_Customer Pay Bill"
    override fun buyAirtimeLabel(): String = "InitTrans_Customer Buy Airtime"
    override fun payBillWithoutUssdPushLabel(): String = "InitTrans_Customer Pay Bill"
    override fun buyGoodsVoucherLabel(): String = "InitTrans_Buy Goods Voucher"
    override fun payBillFifthLabel(): String = "InitTrans_Customer Pay Bill"
    override fun sendMoneyFreeRetryLabel(): String = "InitTrans_SendMoneyfree"
    override fun payBillSixthLabel(): String = "InitTrans_Customer Pay Bill"
    override fun payBillSeventhLabel(): String = "InitTrans_Customer Pay Bill"
    override fun payBillValidationLabel(): String = "PayBill_Validation"
    override fun payBillEighthLabel(): String = "InitTrans_Customer Pay Bill"
    override fun payBillNinthLabel(): String = "InitTrans_Customer Pay Bill"
    /**
     * Returns the same string as buyAirtimeLabel, payPersonChargesOtherLabel and
     * payPersonChargesThirdLabel.
     */
    override fun buyAirtimeLabel2(): String = "InitTrans_Customer Buy Airtime"
    override fun applyAtmVoucherLabel(): String = "InitTrans_Apply ATM Voucher"
    override fun payPersonValidationLabel(): String = "PayPerson_Validation"
    override fun payBillTenthLabel(): String = "InitTrans_Customer Pay Bill"
}
