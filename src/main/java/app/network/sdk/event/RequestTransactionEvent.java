package app.network.sdk.event;

import app.fcm.json.response.TransactionStatusResponse;

/**
 * The answer to a payment (REQUEST_TRANSACTION): the transaction's status as the gateway reports
 * it, or the error code and message of a refused or failed request (then transactionResponse is
 * null).
 */
public class RequestTransactionEvent {

    public final String requestId;
    public final TransactionStatusResponse transactionResponse;
    public final String errorCode;
    public final String errorMessage;

    /** The gateway's answer to the request requestId. */
    public RequestTransactionEvent(String requestId, TransactionStatusResponse transactionResponse) {
        this.requestId = requestId;
        this.transactionResponse = transactionResponse;
        this.errorCode = null;
        this.errorMessage = null;
    }

    /** The request requestId failed with errorCode and errorMessage. */
    public RequestTransactionEvent(String requestId, String errorCode, String errorMessage) {
        this.requestId = requestId;
        this.transactionResponse = null;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return String.format("RequestTransactionEvent{requestId=%s, errorCode=%s, errorMessage=%s, transactionResponse=%s}",
                requestId, errorCode, errorMessage, transactionResponse);
    }
}
