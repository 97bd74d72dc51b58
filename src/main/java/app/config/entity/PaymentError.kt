/*
 * Turns raw payment result codes into app error codes with messages and a retry flag. fromCode
 * maps a small set of negative codes onto entries of PaymentErrorCode and marks those as
 * retryable. Any other code keeps its own code and description and is not retryable. For the -3
 * case it checks the network status through getNetworkStatus when a Context is given.
 */
package app.config.entity

import android.content.Context
import app.util.getNetworkStatus

class PaymentError(var errorCode: String, var errorMessage: String, val retryable: Boolean) {

    /**
     * Each entry pairs an app error code with its default message, which fromCode copies into a
     * PaymentError.
     */
    enum class PaymentErrorCode(val errorCode: String, val errorMessage: String) {
        WRONG_NUMBER("APP663", "Recipient identifier is invalid"),
        INSUFFICIENT_FUNDS("APP664", "Not enough balance in the account"),
        FAILED("APP666", "Operation failed"),
        CANCELLED("APP667", "Operation cancelled"),
        MSISDN_FAILED("APP668", "Failed to obtain user's MSISDN"),
        NO_NETWORK("APP669", "No Network"),
        REQUIREMENTS_NOT_MET("APP5000", "Requirements not met"),
        PUSH_NOTIFICATION_TIMEOUT("APP5001", "Push notification timeout"),
        INVALID_RESPONSE_FORMAT("APP5003", "Invalid response format")
    }

    companion object PaymentErrorFactory {

        /** Maps known negative codes to app error codes; unknown codes are passed through unchanged. */
        fun fromCode(code: String, desc: String, context: Context?): PaymentError {
            var errorCode = code;
            var errorDesc = desc;
            // Only the four mapped codes give true. For example, "-8" yields APP5001 and retryable
            // true, while "500" with description "x" comes back as "500", "x", false.
            val retryable =
                when (errorCode) {
                    "-2" -> {
                        errorCode = PaymentErrorCode.NO_NETWORK.errorCode
                        errorDesc = PaymentErrorCode.NO_NETWORK.errorMessage
                        true
                    }
                    "-3" -> {
                        // Defaults to FAILED and becomes NO_NETWORK only when a Context is present
                        // and getNetworkStatus returns nonzero, so a null context always gives
                        // APP666.
                        var boss = PaymentErrorCode.FAILED
                        if (context !=null){
                            val status = getNetworkStatus(context,true)
                            if (status != 0){
                                boss = PaymentErrorCode.NO_NETWORK
                            }
                        }
                        errorCode = boss.errorCode
                        errorDesc = boss.errorMessage
                        true
                    }
                    //push notification timeout
                    "-8" -> {
                        errorCode = PaymentErrorCode.PUSH_NOTIFICATION_TIMEOUT.errorCode
                        errorDesc = PaymentErrorCode.PUSH_NOTIFICATION_TIMEOUT.errorMessage
                        true
                    }
                    "-10" -> {
                        errorCode = PaymentErrorCode.INVALID_RESPONSE_FORMAT.errorCode
                        errorDesc = PaymentErrorCode.INVALID_RESPONSE_FORMAT.errorMessage
                        true
                    }
                    else ->
                        false
                }


            return PaymentError(errorCode, errorDesc, retryable)
        }

    }
}
