/*
 * Translates error code strings, whether from the server or raised inside the app, into ErrorCode
 * values through one exact-match lookup. Many unrelated codes share one ErrorCode, so callers
 * branch on the ErrorCode rather than on the raw string. Any code not listed, including null,
 * becomes ErrorCode.UNKNOWN.
 */
package app.core

/**
 * Holds no state; the result depends only on the argument.
 */
object ErrorCodeMapper {

    /**
     * Matching is exact and case-sensitive. For example, "Declined" maps to
     * REVERSE_TRANSACTION_DECLINED, but "declined" or " Declined" with a leading space falls
     * through to UNKNOWN. Numeric codes are compared as text, so "0503" does not match "503".
     */
    fun fromServerCode(code: String?): ErrorCode {
        // Branches are tested top to bottom and the first match wins. A null code equals none of
        // the literals, so it reaches the else branch. Signed codes such as "-9" and "-110" have
        // their own branches, apart from the group sent to CONNECTION_ERROR, so a new negative
        // code has to be listed in a branch before it maps to anything other than UNKNOWN.
        return when (code) {
            "TP40098",
            "6008",
            "IC40249" -> ErrorCode.ACCOUNT_LOCKED

            "TP30003",
            "TP40087",
            "GV50112",
            "IC14006",
            "IC19709",
            "IC17101",
            "IC17214",
            "IC17215",
            "WF55008",
            "IC19711",
            "IC17116",
            "IC17223",
            "BO65027",
            "BO65029",
            "BO65030",
            "18",
            "TP40008",
            "TP40113",
            "2001",
            "IC11200" -> ErrorCode.WRONG_PIN

            "TS28009",
            "2005",
            "2006",
            "INSUFFICIENT_FUNDS" -> ErrorCode.INSUFFICIENT_FUNDS

            "2002",
            "TP40005",
            "IC40429",
            "GV50020",
            "GV50053",
            "GV50113",
            "IC13307",
            "IC19301",
            "TP30034",
            "TP30085",
            "TP30096",
            "TP40024",
            "TP30091",
            "TP30076" -> ErrorCode.WRONG_NUMBER

            "TP40046" -> ErrorCode.WRONG_ACCOUNT_STATE

            "-2",
            "-3",
            "-4",
            "-6",
            "-100",
            "-101",
            "-103",
            "-104" -> ErrorCode.CONNECTION_ERROR

            "-110" -> ErrorCode.SMS_CHANNEL_NOT_AVAILABLE

            "transaction_connection_error" -> ErrorCode.TRANSACTION_CONNECTION_ERROR

            "no_bundles" -> ErrorCode.RETRIEVING_BUNDLES
            "no_external_bundles" -> ErrorCode.RETRIEVING_BUNDLES
            "external_bundles_empty" -> ErrorCode.NO_EXTERNAL_BUNDLES

            "mini_statements_generic_error" -> ErrorCode.MINI_STATEMENTS_ERROR

            "mini_statements_download_error" -> ErrorCode.MINI_STATEMENTS_DOWNLOAD_ERROR

            "invalid_qr_code" -> ErrorCode.INVALID_QR_CODE

            "TP40107",
            "change_pin" -> ErrorCode.CHANGE_PIN_ERROR

            "-9" -> ErrorCode.CHANGE_PIN_MISMATCH

            "WRONG_BUSINESS_ID" -> ErrorCode.WRONG_BUSINESS_ID

            "WRONG_BANK_ID" -> ErrorCode.WRONG_BANK_ID

            "WRONG_AGENT_ID" -> ErrorCode.WRONG_AGENT_ID

            "WRONG_IMMUTABLE_BUSINESS_ID" -> ErrorCode.WRONG_IMMUTABLE_BUSINESS_ID

            "RESTRICTED_ACTION" -> ErrorCode.RESTRICTED_ACTION

            "RESTRICTED_FOR_OTHERS_ACTION" -> ErrorCode.RESTRICTED_FOR_OTHERS_ACTION

            "APP_NOT_WHITELISTED" -> ErrorCode.APP_NOT_WHITELISTED

            "INVALID_NETWORK" -> ErrorCode.INVALID_NETWORK

            "UNSUPPORTED_NETWORK" -> ErrorCode.UNSUPPORTED_NETWORK

            "INVALID_MSISDN" -> ErrorCode.INVALID_MSISDN

            "UNKNOWN" -> ErrorCode.UNKNOWN

            "WIE-401001" -> ErrorCode.PIN_RESET

            "WIE-403002" -> ErrorCode.FREE_P2P_LIMIT_REACHED

            "TRANSACTION_TIMEOUT" -> ErrorCode.TRANSACTION_TIMEOUT

            "NO_START_PIN" -> ErrorCode.NO_START_PIN

            "INCORRECT_DATE_OF_BIRTH" -> ErrorCode.INCORRECT_DATE_OF_BIRTH

            "ACTIVATION_FAILED" -> ErrorCode.ACTIVATION_FAILED

            "MAX_MSISDN_ATTEMPTS" -> ErrorCode.MAX_MSISDN_ATTEMPTS

            "WIE-401002",
            "SMS_VICINITY_CHECK_01" -> ErrorCode.VICINITY_CHECK

            "WIE-404003" -> ErrorCode.NO_TOKEN_FOR_MSISDN
            "GV50080",
            "Declined" -> ErrorCode.REVERSE_TRANSACTION_DECLINED

            "REVERSE_TRANSACTION_DECLINED" -> ErrorCode.REVERSE_TRANSACTION_DECLINED

            "SEARCH_TRANSACTION_FAILED" -> ErrorCode.SEARCH_TRANSACTION_FAILED

            "2009" -> ErrorCode.TRANSACTION_CANNOT_BE_REVERSED

            "WIE-409003" -> ErrorCode.SERVICE_UNAVAILABLE
            "WIE-403047" -> ErrorCode.MAX_DAILY_REQUEST_MONEY

            "WIE-403048" -> ErrorCode.MAX_DAILY_USER_REQUEST_MONEY

            "WIE-403049", "WIE-403050", "WIE-403051", "WIE-403052" -> ErrorCode.USER_NOT_ALLOWED_TO_REQUEST_MONEY

            // 503.toString() and 5031.toString() produce the strings "503" and "5031", so these
            // branches match text codes, not integers. Together with "SMS_MPESA_UNAVAILABLE" and
            // the next branch, four strings lead to MPESA_SERVICE_DISABLED.
            503.toString(), 5031.toString(), "SMS_MPESA_UNAVAILABLE" -> ErrorCode.MPESA_SERVICE_DISABLED

            "MPESA_SERVICE_DISABLED" -> ErrorCode.MPESA_SERVICE_DISABLED

            // the name ResponseResult.codeToMessage gives a backend answering "under maintenance"
            "ERROR_MAINTENANCE" -> ErrorCode.BACKEND_MAINTENANCE

            "SONGESHA_FEES" -> ErrorCode.SONGESHA_FEES

            else -> ErrorCode.UNKNOWN
        }
    }

}
