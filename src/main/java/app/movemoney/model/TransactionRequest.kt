package app.movemoney.model

import android.content.ContentValues
import app.service.ServiceRequest

/**
 * One request a confirmed transaction sends: the backend request (null: the default transaction
 * request, REQUEST_TRANSACTION) and its parameters ("requestId", "receiver", "amount"...).
 */
data class TransactionRequest(
    val actionRequest: ServiceRequest.RequestType? = null,
    val values: ContentValues,
)
