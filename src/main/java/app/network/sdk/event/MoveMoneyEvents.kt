package app.network.sdk.event

import app.customer.response.payload.ReceiptResponse2
import app.customer.response.payload.ReverseTransactionResponse
import app.fcm.json.response.BundleTransactionResponse
import app.movemoney.model.BundleOffer

/**
 * The answers of the move-money requests other than the payment itself (RequestTransactionEvent),
 * as the payment screens take them from the EventBus. Each carries the request's error code when
 * it was refused or failed (then its response is null).
 */

/** The answer to SEARCH_TRANSACTION: the transaction found by its receipt number. */
class SearchTransactionEvent(
    val requestId: String?,
    val transactionResponse: ReceiptResponse2?,
    val errorCode: String? = null
) {
    override fun toString() = "SearchTransactionEvent{requestId=$requestId, errorCode=$errorCode, response=$transactionResponse}"
}

/** The answer to REVERSE_TRANSACTION: the reversal's status. */
class ReverseTransactionEvent(
    val requestId: String?,
    val transactionResponse: ReverseTransactionResponse?,
    val errorCode: String? = null
)

/** The answer to REQUEST_MONEY: posted by RequestTransactionSdkListener like a payment's, no error code when the request was sent to the payer. */
typealias RequestMoneyEvent = RequestTransactionEvent

/** The answer to BUNDLES_TRANSACTION. */
class BundleTransactionEvent(
    val requestId: String?,
    val transactionResponse: BundleTransactionResponse?,
    val errorCode: String? = null
) {
    override fun toString() = "BundleTransactionEvent{requestId=$requestId, errorCode=$errorCode, response=$transactionResponse}"
}

/** The bundle offered instead of the chosen one before a bundle is bought (null: none). */
class BundleUpsellEvent(val bundleOffer: BundleOffer?) {
    override fun toString() = "BundleUpsellEvent{bundleOffer=$bundleOffer}"
}

/** The exchange rate of a currency-exchange call; success false when none could be read. */
class CurrencyExchangeEvent(val success: Boolean, val amount: String?)
