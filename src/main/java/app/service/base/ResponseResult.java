/*
 * Abstract base for reply statuses that reads its fields by casting itself to ResponseStatus, the
 * subclass that declares them. It decides success from the HTTP code and maps known codes to
 * message names through a static lookup.
 */
package app.service.base;

import app.home.content.ResponseStatus;

/**
 * <p>Base of a response status; the fields live in {@link ResponseStatus}.</p>
 */
public abstract class ResponseResult {

    public boolean isSuccessful() {
        // A null code fails; 0 passes, as does any code from 200 to 299, so 204 succeeds while 199
        // and 300 do not.
        return ((ResponseStatus) this).httpCode == null ? false :
                ((ResponseStatus) this).httpCode == 0 ||
                ((ResponseStatus) this).httpCode >= 200 && ((ResponseStatus) this).httpCode <= 299;
    }

    @Override
    public String toString() {
        return String.format("httpCode=%s businessCode=%s message=%s",
                ((ResponseStatus) this).httpCode, ((ResponseStatus) this).businessCode, ((ResponseStatus) this).message);
    }

    /**
     * Static and independent of any instance; negative codes have names of their own, and any code
     * not listed, such as 500, gives an empty string.
     */
    public static String codeToMessage(int code) {
        String message = "";
        switch (code) {
            case 200:
                message = "SUCCESS_200";
                break;
            case 201:
                message = "SUCCESS_201";
                break;
            case 204:
                message = "SUCCESS_204";
                break;
            case 299:
                message = "SUCCESS_299";
                break;
            case 400:
                message = "ERROR_BAD_REQUEST";
                break;
            case 403:
                message = "ERROR_APP_NOT_WHITELISTED";
                break;
            case 404:
                message = "ERROR_MISSING_RESOURCE";
                break;
            case 503:
                message = "ERROR_MAINTENANCE";
                break;
            case -100:
                message = "ERROR_UNKNOWN";
                break;
            case -101:
                message = "ERROR_NOT_USING_DATA";
                break;
            case -102:
                message = "ERROR_INVALID_SIM_OP";
                break;
            case -103:
                message = "ERROR_NO_INTERNET";
                break;
            case -104:
                message = "ERROR_NO_NETWORK";
                break;
            case 0:
                message = "SUCCESS";
                break;
            default: // unknown
                break;
        }
        //
        return message;
    }
}
