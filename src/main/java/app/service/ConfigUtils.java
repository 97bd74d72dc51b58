/*
 * Provides static configuration helpers. One reads a ConfigAction's parameters to decide whether
 * an activation token is sent. Another turns negative numeric error codes into symbolic names. A
 * nested enum parses account statuses from either of two spellings. The class is abstract and
 * holds only static members, so it is used without instances.
 */
package app.service;

import android.text.TextUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import app.util.collection.CollectionUtils;

import java.util.Map;

public abstract class ConfigUtils {

    /**
     * Returns true only when the action exists, has at least one parameter, and its
     * "sendActivationToken" parameter is exactly "true". A value of "TRUE" gives false, because
     * String.equals is case-sensitive.
     */
    public static boolean isActivationTokenSent(ConfigAction configAction) {
        if (configAction == null) {
            return false;
        }

        Map<String, String> params = configAction.getParams();
        // An action with no parameters returns false before any key is looked up.
        if (CollectionUtils.sizeOf(params) <= 0) {
            return false;
        }
        String sendActivationToken = params.get("sendActivationToken");
        return Boolean.TRUE.toString().equals(sendActivationToken);
    }

    /**
     * Convert an error code to its name. For example, if errorCode is "-2", the function returns "NO_NETWORK"
     *
     * @param errorCode The errorCode
     * @return The error name
     */
    public static String errorCodeToName(String errorCode) {
        // Null or empty input returns "", the same value an unmapped code gets in the default
        // branch, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(errorCode)) {
            return "";
        }

        String errorName;
        // A switch on a String matches with equals, so codes must be exact. "2" without its minus
        // sign, or " -2" with a leading space, falls to default and yields "".
        switch (errorCode) {
            case "-2":
                errorName = "NO_NETWORK";
                break;
            case "-3":
                errorName = "SDK_NO_DETAIL";
                break;
            case "-4":
                errorName = "TIMEOUT";
                break;
            case "-5":
                errorName = "READ_TIMEOUT";
                break;
            case "-6":
                errorName = "CONNECT_ERROR";
                break;
            case "-7":
                errorName = "REQUEST_NOT_SUBMITTED";
                break;
            case "-8":
                errorName = "NO_FCM_RESPONSE";
                break;
            case "-9":
                errorName = "PIN_MISMATCH";
                break;
            case "-10":
                errorName = "INVALID_FCM_RESPONSE";
                break;
            case "-11":
                errorName = "NO_RESPONSE";
                break;
            case "-101":
                errorName = "NO_SMS_RESPONSE";
                break;
            case "-102":
                errorName = "INVALID_SMS_RESPONSE";
                break;
            case "-110":
                errorName = "NOT_AVAILABLE_IN_SMS_CHANNEL";
                break;
            // "-1" has an explicit name, unlike unlisted codes, which yield "".
            case "-1":
                errorName = "UNKNOWN";
                break;
            default:
                errorName = "";
                break;
        }
        return errorName;
    }

    /**
     * Each status has a zero-padded code and an unpadded one; UNKNOWN has the text "UNKNOWN" and
     * an empty alternate.
     */
    public enum AccountStatus {
        NEW("00", "0"),
        PENDING("02", "2"),
        ACTIVE("03", "3"),
        SUSPENDED("04", "4"),
        FROZEN("05", "5"),
        CLOSED("06", "6"),
        CAPPED("07", "7"),
        UNKNOWN("UNKNOWN", "");

        AccountStatus(String value, String altValue) {
            mStringRepresentation = value;
            mAlternateRepresentation = altValue;
        }

        public String mStringRepresentation;

        public String mAlternateRepresentation;

        public String getStringRepresentation() {
            return mStringRepresentation;
        }

        public String getAlternateRepresentation() {
            return mAlternateRepresentation;
        }

        public static AccountStatus from(String value) {
            for (AccountStatus status : AccountStatus.values()) {
                // Matching ignores case and accepts either form, so "03" and "3" both give ACTIVE
                // and "unknown" gives UNKNOWN. A null value matches nothing, because
                // equalsIgnoreCase returns false for null.
                if (status.getStringRepresentation().equalsIgnoreCase(value)
                        || status.getAlternateRepresentation().equalsIgnoreCase(value)) {
                    return status;
                }
            }
            // Reached when no constant matches, for example "08".
            return UNKNOWN;
        }
    }
}
