package app.transaction.history.details

import android.content.ContentValues
import androidx.lifecycle.viewModelScope
import app.util.performActionRequest
import app.service.ServiceRequest
import kotlinx.coroutines.launch

/**
 * Requests the reversal of the current transaction.
 */
internal fun ReverseTransactionViewModel.reverseTransaction() {
    // A failing request is logged by exceptionHandler and not rethrown.
    // The answer reloads the statements (handleEvent) only for a reversal asked for here.
    reversing = true
    viewModelScope.launch(exceptionHandler) {
        val extras = ContentValues().also {
            // This reads the lateinit transaction, so it must be set first.
            it.put("transactionId", transaction.transactionId)
        }

        performActionRequest(ServiceRequest.RequestType.REVERSE_TRANSACTION, extras)
    }
}
