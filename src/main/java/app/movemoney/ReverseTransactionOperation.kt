/*
 * Reverses an earlier transaction given by an id the user types. The form holds a single
 * transaction-id field that takes between 1 and 15 characters, and the transactionId property
 * reads it back. buildRequests sends that id as REVERSE_TRANSACTION and buildSearchRequest sends
 * the same id as SEARCH_TRANSACTION. populateItems adds no confirmation items, and resetDetails
 * only replaces the transaction field.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ScreenName
import app.movemoney.model.Addressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionField
import app.movemoney.model.TransactionRequest
import app.payment.menu.PaymentType
import app.service.ServiceRequest
import app.util.listOfSingle
import app.util.notifyObserver
import sms.session.RequestKind

/**
 * Reverse transaction money
 */
class ReverseTransactionOperation : MoneyOperation(PaymentType.REVERSE_TRANSACTION) {

    override val screenName = ScreenName.ReverseTransaction.name
    override val addressee = Addressee.ContactAddressee()
    override val contactMode = AddresseeType.NONE
    override val identifierType = "MSISDN"
    override val transactionType = ""
    override val actionName = "ReverseTransaction"
    override val requestKind = RequestKind.UNDEFINED_REQUEST

    init {
        formState.value = (
            listOfSingle(
                RequestField.TransactionId(
                    formId = "movemoney_transactionid", //Arbitrary Id
                    isNotMultisim = false,
                    //Leave reverse transaction as 15..
                    transactionMinLength = 1,
                    transactionMaxLength = 15,
                    transactionField = TransactionField()
                )
            )
        )
    }

    /**
     * Scans the form for the first transaction-id field. It throws if the form is unset or holds
     * no such field.
     */
    val transactionId: String
        get() {
            with(formState.value) {
                this?.let {
                    for (requestField in this) {
                        if (requestField is RequestField.TransactionId) {
                            return requestField.transactionField.transactionId
                        }
                    }
                }
            }

            throw RuntimeException("Not found transaction field")
        }

    /**
     * The id is read from the form at call time, so it reflects whatever the user last entered.
     */
    override fun buildRequests(): List<TransactionRequest> {
        val request = ServiceRequest.RequestType.REVERSE_TRANSACTION

        val contentValuesOne = ContentValues()
        contentValuesOne.put(
            "transactionId",
            transactionId
        )

        return listOfSingle(
            TransactionRequest(request, contentValuesOne)
        )
    }

    /**
     * destination and msisdn are not used; the search is keyed only on the transaction id.
     */
    override fun buildSearchRequest(destination: String, msisdn: String?): TransactionRequest? {
        val request = ServiceRequest.RequestType.SEARCH_TRANSACTION
        val contentValues = ContentValues().apply {
            put("transactionId", transactionId)
        }
        return TransactionRequest(request, contentValues)
    }

    /**
     * A fresh TransactionField empties the entered id. Observers are notified even when the form
     * is unset.
     */
    override fun resetDetails() {
        (formState.value)?.let {
            it.forEach { requestField ->
                when (requestField) {
                    is RequestField.TransactionId -> {
                        requestField.transactionField = TransactionField()
                    }

                    else -> {}
                }
            }
        }
        formState.notifyObserver()
    }

    /**
     * No confirmation items are built for a reversal.
     */
    override fun populateItems(resource: Resource<TransactionDetails>) {}
}
