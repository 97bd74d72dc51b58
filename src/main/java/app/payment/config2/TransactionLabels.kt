package app.payment.config2

/**
 * The market's transaction type labels sent with each payment request (e.g.
 * "InitTrans_Customer Pay Bill"). Several labels may hold the same text.
 */
interface TransactionLabels {
    fun payMerchantNoValidationLabel(): String
    fun payMerchantNoValidationRetryLabel(): String
    fun payPersonChargesLabel(): String
    fun customerWithdrawalLabel(): String
    fun customerWithdrawalRetryLabel(): String
    fun sendMoneyFreeLabel(): String
    fun payPersonChargesRetryLabel(): String
    fun payPersonChargesOtherLabel(): String
    fun payBillLabel(): String
    fun payBillRetryLabel(): String
    fun payMerchantNoValidationOtherLabel(): String
    fun payPersonChargesThirdLabel(): String
    fun payBillThirdLabel(): String
    fun payBillFourthLabel(): String
    fun buyAirtimeLabel(): String
    fun payBillWithoutUssdPushLabel(): String
    fun buyGoodsVoucherLabel(): String
    fun payBillFifthLabel(): String
    fun sendMoneyFreeRetryLabel(): String
    fun payBillSixthLabel(): String
    fun payBillSeventhLabel(): String
    fun payBillValidationLabel(): String
    fun payBillEighthLabel(): String
    fun payBillNinthLabel(): String
    fun buyAirtimeLabel2(): String
    fun applyAtmVoucherLabel(): String
    fun payPersonValidationLabel(): String
    fun payBillTenthLabel(): String
}
