/*
 * Decides which mobile networks and which label go with a payment type, and turns network name
 * strings into MobileNetwork values.
 */
package app.payment.config

import app.util.listOfSingle
import app.util.listOfVarargs
import app.util.toListArray
import app.payment.menu.PaymentType

object NetworkFilters {
    val allNetworks = MobileNetwork.values().toListArray()

    /**
     * Every network except ZANTEL.
     */
    val topUpNetworks = listOfVarargs(
        MobileNetwork.AIRTEL,
        MobileNetwork.HALOTEL,
        MobileNetwork.SMILE,
        MobileNetwork.TIGO,
        MobileNetwork.TTCL,
        MobileNetwork.VODACOM
    )

    val vodacomNetworks = listOfSingle(MobileNetwork.VODACOM)

    /**
     * Types other than PAY_PERSON and TOP_UP get an empty list here and an empty label below.
     */
    fun getNetworksForType(type: PaymentType): List<MobileNetwork> {
        return when (type) {
            PaymentType.PAY_PERSON -> allNetworks
            PaymentType.TOP_UP -> topUpNetworks
            else -> listOf()
        }
    }

    fun getTransactionLabel(transactionType: PaymentType) = when (transactionType) {
        PaymentType.PAY_PERSON -> "PayPerson"
        PaymentType.TOP_UP -> "TopUp"
        else -> ""
    }

    /**
     * Each string is matched exactly against the enum names. Unknown strings are dropped while
     * order and duplicates are kept, so ["TIGO", "foo", "TIGO"] gives [TIGO, TIGO].
     */
    fun parseNetworks(allowedNetworks: List<String>) =
        allowedNetworks.mapNotNull { MobileNetwork.values().firstOrNull { network -> it == network.name } }
}
