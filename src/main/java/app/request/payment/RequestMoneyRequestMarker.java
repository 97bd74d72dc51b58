package app.request.payment;

/**
 * Parameter type that tells RequestMoneyRequest's marker constructor apart from its others; it
 * carries nothing, and callers pass null.
 */
public final class RequestMoneyRequestMarker {
    private RequestMoneyRequestMarker() {
    }
}
