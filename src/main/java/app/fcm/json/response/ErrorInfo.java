/*
 * Common view of an error as a code string and a message string.
 */
package app.fcm.json.response;

public interface ErrorInfo {
    String getErrorCode();

    String getErrorMessage();
}
