/*
 * Lists the kinds of payment target as a sealed set, so a when over PaymentType can cover every
 * case without an else branch.
 */
package app.payment.model

import java.math.BigDecimal

sealed class PaymentType {
    /**
     * Every field has a zero or empty default, so each variant can be built without arguments and
     * filled in field by field later.
     */
    data class PayMerchant(var amount: BigDecimal = BigDecimal.ZERO, var till: String = "", var orgName: String = "") :
        PaymentType()

    data class PayGovernment(
        var amount: BigDecimal = BigDecimal.ZERO,
        var controlNumber: String = "",
        var businessId: String = ""
    ) : PaymentType()

    data class PayBill(
        var amount: BigDecimal = BigDecimal.ZERO,
        var till: String = "",
        var billReference: String = "",
        var businessId: String = "",
        var orgName: String = ""
    ) : PaymentType()

    data class Unknown(var type: String = "-2") : PaymentType()

    data class MerchantTillNumber(var till: String = "") : PaymentType()

    data class AgentId(var till: String = "") : PaymentType()
}
