package app.sdk.request.models;

/**
 * Parameter type that tells ValidateSimRequest's copy constructor apart from its others; it
 * carries nothing, and callers pass null.
 */
public final class ValidateSimRequestMarker {
    private ValidateSimRequestMarker() {
    }
}
