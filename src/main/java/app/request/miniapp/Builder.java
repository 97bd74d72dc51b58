package app.request.miniapp;

/**
 * Parameter type of MiniAppGenericRequest's builder constructors, which read nothing from it:
 * callers pass null and fill the request's fields themselves.
 */
public final class Builder {
    private Builder() {
    }
}
