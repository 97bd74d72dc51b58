package app.movemoney.model

import com.google.gson.JsonObject

/**
 * One bundle plan the customer can buy: its price, what it gives (fees: the SMS, call and data
 * allowances) and the data the purchase request carries (provider, providerData, transactionData).
 * Java builds it empty (then sets code, name and description) or with the first nine values.
 */
data class BundlePlan @JvmOverloads constructor(
    var amount: String? = null,
    var label: String? = null,
    var fees: List<BundleFee> = emptyList(),
    var name: String? = null,
    var duration: String? = null,
    var transactionData: JsonObject? = null,
    var currency: String = "",
    var provider: String = "",
    var upsellPromo: Boolean = false,
    var description: String? = null,
    var providerData: JsonObject? = null,
    var shortCode: String? = null,
    var id: String? = null,
) {
    /** The plan's code in the legacy store. */
    @JvmField
    var code: String? = null
}
