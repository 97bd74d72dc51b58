/*
 * Maps raw result names onto four outcomes.
 */
package app.fcm.json.profile

enum class ResultCode(code: String) {
    SUCCESS("SUCCESS"), FAIL("FAIL"), MSISDN_VALIDATION_ERROR("MSISDN_VALIDATION_ERROR"), UNKNOWN("");

    companion object {
        /**
         * Matching is exact and case-sensitive: "SMS_G2_01" gives FAIL, "MSISDN_VALIDATION_ERROR"
         * hits the constant branch, and "success" or any unlisted name gives UNKNOWN.
         */
        fun fromName(name: String): ResultCode {
            return when (name) {
                "SUCCESS" -> SUCCESS
                "SMS_G2_01" -> FAIL
                "FAIL" -> FAIL
                "SMS_VXVIEW_05" -> FAIL
                "SMS_TRUTEQ_06" -> FAIL
                ERROR_RESPONSE_MSISDN -> MSISDN_VALIDATION_ERROR
                "SMS_MSISDN_VALIDATION_07" -> MSISDN_VALIDATION_ERROR
                else -> UNKNOWN
            }
        }

        private const val ERROR_RESPONSE_MSISDN = "MSISDN_VALIDATION_ERROR"
    }
}
