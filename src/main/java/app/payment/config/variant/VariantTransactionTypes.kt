/*
 * Maps each transaction kind in TransactionLabels to a fixed label string, with no state or logic.
 * Many methods return the same string, so a caller holding only a label cannot tell which method
 * produced it. Changing a string here changes it for every caller of that method.
 */
package app.payment.config.variant

import app.payment.config2.TransactionLabels

class VariantTransactionTypes : TransactionLabels {
    override fun payMerchantNoValidationLabel() = "InitTrans_CustomerPayMerchant"
    /**
     * Returns the pay-bill string, not the merchant-payment string returned by the methods around
     * it.
     */
    override fun payMerchantNoValidationRetryLabel() = "InitTrans_Customer Pay Bill"
    override fun payPersonChargesLabel() = "PayPerson_Charges"
    override fun customerWithdrawalLabel() = "InitTrans_Customer Withdrawal"
    override fun customerWithdrawalRetryLabel() = "InitTrans_Customer Withdrawal"
    override fun sendMoneyFreeLabel() = "InitTrans_SendMoneyfree"
    override fun payPersonChargesRetryLabel() = "PayPerson_Charges"
    /**
     * This method and payPersonChargesThirdLabel return the airtime string, the same one as
     * buyAirtimeLabel and buyAirtimeLabel2.
     */
    override fun payPersonChargesOtherLabel() = "InitTrans_Customer Buy Airtime"
    override fun payBillLabel() = "InitTrans_Customer Pay Bill"
    override fun payBillRetryLabel() = "InitTrans_Customer Pay Bill"
    override fun payMerchantNoValidationOtherLabel() = "InitTrans_CustomerPayMerchant"
    override fun payPersonChargesThirdLabel() = "InitTrans_Customer Buy Airtime"
    override fun payBillThirdLabel() = "InitTrans_Customer Pay Bill"
    override fun payBillFourthLabel() = "InitTrans_Customer Pay Bill"
    override fun buyAirtimeLabel() = "InitTrans_Customer Buy Airtime"
    override fun payBillWithoutUssdPushLabel() = "InitTrans_Customer Pay Bill"
    override fun buyGoodsVoucherLabel() = "InitTrans_Buy Goods Voucher"
    override fun payBillFifthLabel() = "InitTrans_Customer Pay Bill"
    override fun sendMoneyFreeRetryLabel() = "InitTrans_SendMoneyfree"
    override fun payBillSixthLabel() = "InitTrans_Customer Pay Bill"
    override fun payBillSeventhLabel() = "InitTrans_Customer Pay Bill"
    /**
     * The validation labels use a prefix other than InitTrans_, as do the two PayPerson_Charges
     * strings.
     */
    override fun payBillValidationLabel() = "PayBill_Validation"
    override fun payBillEighthLabel() = "InitTrans_Customer Pay Bill"
    override fun payBillNinthLabel() = "InitTrans_Customer Pay Bill"
    override fun buyAirtimeLabel2() = "InitTrans_Customer Buy Airtime"
    override fun applyAtmVoucherLabel() = "InitTrans_Apply ATM Voucher"
    override fun payPersonValidationLabel() = "PayPerson_Validation"
    override fun payBillTenthLabel() = "InitTrans_Customer Pay Bill"
}
