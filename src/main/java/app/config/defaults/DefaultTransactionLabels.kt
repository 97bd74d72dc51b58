/*
 * Maps each transaction variant to a fixed label string. Many variants share one value, so a
 * handful of InitTrans_ labels plus the PayPerson_ and PayBill_ labels cover every method. Each
 * method only returns a constant, with no state and no required call order.
 */
package app.config.defaults

import app.payment.config2.TransactionLabels

class DefaultTransactionLabels : TransactionLabels {
    override fun payMerchantNoValidationLabel(): String = "InitTrans_CustomerPayMerchant"

    /**
     * The retry variant returns the pay-bill label, not the CustomerPayMerchant label that its
     * first attempt uses.
     */
    override fun payMerchantNoValidationRetryLabel(): String = "InitTrans_Customer Pay Bill"

    /**
     * All four charge variants in this class return the same PayPerson_Charges label.
     */
    override fun payPersonChargesLabel(): String = "PayPerson_Charges"

    override fun customerWithdrawalLabel(): String = "InitTrans_Customer Withdrawal"

    override fun customerWithdrawalRetryLabel(): String = "InitTrans_Customer Withdrawal"

    override fun sendMoneyFreeLabel(): String = "InitTrans_SendMoneyfree"

    override fun payPersonChargesRetryLabel(): String = "PayPerson_Charges"

    override fun payPersonChargesOtherLabel(): String = "PayPerson_Charges"

    override fun payBillLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payBillRetryLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payMerchantNoValidationOtherLabel(): String = "InitTrans_CustomerPayMerchant"

    override fun payPersonChargesThirdLabel(): String = "PayPerson_Charges"

    override fun payBillThirdLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payBillFourthLabel(): String = "InitTrans_Customer Pay Bill"

    override fun buyAirtimeLabel(): String = "InitTrans_Customer Buy Airtime"

    /**
     * Here the no-push pay-bill variant shares the ordinary pay-bill label, while
     * ProdTransactionLabels gives it a label of its own.
     */
    override fun payBillWithoutUssdPushLabel(): String = "InitTrans_Customer Pay Bill"

    override fun buyGoodsVoucherLabel(): String = "InitTrans_Buy Goods Voucher"

    override fun payBillFifthLabel(): String = "InitTrans_Customer Pay Bill"

    override fun sendMoneyFreeRetryLabel(): String = "InitTrans_SendMoneyfree"

    override fun payBillSixthLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payBillSeventhLabel(): String = "InitTrans_Customer Pay Bill"

    /**
     * Validation labels use a PayBill_ or PayPerson_ prefix instead of InitTrans_.
     */
    override fun payBillValidationLabel(): String = "PayBill_Validation"

    override fun payBillEighthLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payBillNinthLabel(): String = "InitTrans_Customer Pay Bill"

    /**
     * Same value as buyAirtimeLabel; here neither label depends on any environment test.
     */
    override fun buyAirtimeLabel2(): String = "InitTrans_Customer Buy Airtime"

    override fun applyAtmVoucherLabel(): String = "InitTrans_Apply ATM Voucher"

    override fun payPersonValidationLabel(): String = "PayPerson_Validation"

    override fun payBillTenthLabel(): String = "InitTrans_Customer Pay Bill"


}
