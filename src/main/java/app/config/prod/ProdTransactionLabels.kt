/*
 * Production transaction labels. Most are fixed strings, while both airtime labels depend on
 * whether the literal EnvironGooglePlay equals the string of ENVIRON_PROD, ENVIRON_GOOGLE_PLAY or
 * ENVIRON_OEM. The methods hold no state and can be called in any order.
 */
package app.config.prod

import app.payment.config2.TransactionLabels
import app.config3.Environment2

class ProdTransactionLabels : TransactionLabels {

    /**
     * For fixed constant values, every call gives the same answer. buyAirtimeLabel2 runs the same
     * test with its two outputs swapped, so for the same constants the pair never return the same
     * label.
     */
    override fun buyAirtimeLabel(): String {
        // PROD, GOOGLE_PLAY and OEM use "GoaOutboundService", other environments use "Customer Buy Airtime For Other"
        return if ("EnvironGooglePlay" == Environment2.ENVIRON_PROD.string ||
                   "EnvironGooglePlay" == Environment2.ENVIRON_GOOGLE_PLAY.string ||
                   "EnvironGooglePlay" == Environment2.ENVIRON_OEM.string) {
            "InitTrans_GoaOutboundService"
        } else {
            "InitTrans_Customer Buy Airtime For Other"
        }
    }

    override fun buyAirtimeLabel2(): String {
        // PROD, GOOGLE_PLAY and OEM use "Customer Buy Airtime", other environments use "GoaOutboundService"
        return if ("EnvironGooglePlay" == Environment2.ENVIRON_PROD.string ||
                   "EnvironGooglePlay" == Environment2.ENVIRON_GOOGLE_PLAY.string ||
                   "EnvironGooglePlay" == Environment2.ENVIRON_OEM.string) {
            "InitTrans_Customer Buy Airtime"
        } else {
            "InitTrans_GoaOutboundService"
        }
    }

    /**
     * Both the first-attempt and retry merchant labels use Customer Pay MerchantNoValidation,
     * unlike the default config's CustomerPayMerchant.
     */
    override fun payMerchantNoValidationLabel(): String {
        return "InitTrans_Customer Pay MerchantNoValidation"
    }

    override fun payMerchantNoValidationRetryLabel(): String = "InitTrans_Customer Pay MerchantNoValidation"

    /**
     * Every PayPerson charges variant in this class returns PayPerson_Charges.
     */
    override fun payPersonChargesLabel(): String = "PayPerson_Charges"

    override fun customerWithdrawalLabel(): String {
        return "InitTrans_Customer Withdrawal"
    }

    override fun customerWithdrawalRetryLabel(): String = "InitTrans_Customer Withdrawal"

    override fun sendMoneyFreeLabel(): String {
        return "InitTrans_SendMoneyfree"
    }

    override fun payPersonChargesRetryLabel(): String = "PayPerson_Charges"

    override fun payPersonChargesOtherLabel(): String = "PayPerson_Charges"

    /**
     * The base pay-bill label, its retry and the third through tenth variants all share one value.
     */
    override fun payBillLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payBillRetryLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payMerchantNoValidationOtherLabel(): String {
        return "InitTrans_Customer Pay MerchantNoValidation"
    }

    override fun payPersonChargesThirdLabel(): String = "PayPerson_Charges"

    override fun payBillThirdLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payBillFourthLabel(): String = "InitTrans_Customer Pay Bill"

    /**
     * The only pay-bill variant in production with a label of its own.
     */
    override fun payBillWithoutUssdPushLabel(): String = "InitTrans_CustomerPayBillWithoutUSSDPush"

    override fun buyGoodsVoucherLabel(): String = "InitTrans_Buy Goods Voucher"

    override fun payBillFifthLabel(): String = "InitTrans_Customer Pay Bill"

    override fun sendMoneyFreeRetryLabel(): String = "InitTrans_SendMoneyfree"

    override fun payBillSixthLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payBillSeventhLabel(): String = "InitTrans_Customer Pay Bill"

    /**
     * Validation labels carry PayBill_ and PayPerson_ prefixes and match the default config's
     * values.
     */
    override fun payBillValidationLabel(): String = "PayBill_Validation"

    override fun payBillEighthLabel(): String = "InitTrans_Customer Pay Bill"

    override fun payBillNinthLabel(): String = "InitTrans_Customer Pay Bill"

    override fun applyAtmVoucherLabel(): String = "InitTrans_Apply ATM Voucher"

    override fun payPersonValidationLabel(): String = "PayPerson_Validation"

    override fun payBillTenthLabel(): String = "InitTrans_Customer Pay Bill"
}
