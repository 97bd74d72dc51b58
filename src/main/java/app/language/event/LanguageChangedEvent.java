/*
 * Carries the outcome of a language change as immutable fields. The no-argument constructor
 * signals success and leaves both error fields null. The two-argument one signals failure and
 * keeps the given error code and description.
 */
package app.language.event;

public class LanguageChangedEvent {

    public final boolean success;
    public final String errorCode;
    public final String errorDescription;

    public LanguageChangedEvent() {
        success = true;
        errorCode = null;
        errorDescription = null;
    }

    /**
     * Either argument may be null, and success stays false regardless.
     */
    public LanguageChangedEvent(String errorCode, String errorDescription) {
        success = false;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    @Override
    public String toString() {
        return String.format(
                "LanguageChangedInServerEvent{success=%s, errorCode=%s, errorDescription=%s}",
                success, errorCode, errorDescription);
    }
}
