/*
 * Checks and normalizes phone numbers using regexes chosen from the build flavor once, when the
 * object is first accessed. isSameMsisdn compares numbers after normalizeMsisdn strips leading
 * zeros and a plus and prefixes 258 to bare numbers that defaultRegex accepts.
 */
package app.msisdn2

import app.config3.NetworkFlavors

object MsisdnUtils {
    @JvmField
    val defaultRegex =
        Regex("((\\+|00)?(258))?(8)\\d{8}")

    @JvmField
    val msisdnLength = if (NetworkFlavors.isLsApp()) 8 else 9

    @JvmField
    val activeRegex =
        if (NetworkFlavors.isMozambiqueApp()) Regex("^((\\+|00)?(258))?(84|85)(\\d{7})$")
        else defaultRegex

    @JvmStatic
    fun buildPrefixRegex(countryCode: String, length: Int): String {
        // The digit count excludes the country code, so buildPrefixRegex("258", 12) gives a
        // pattern ending in \d{9}.
        return "^((\\+|00)?$countryCode)\\d{${length - countryCode.length}}"
    }

    @JvmStatic
    fun isSameMsisdn(msisdn1: String, msisdn2: String): Boolean {
        return normalizeMsisdn(msisdn1) == normalizeMsisdn(msisdn2)
    }

    @JvmStatic
    fun matchesRegex(msisdn: String, regex: String): Boolean {
        return regex.toRegex().matches(msisdn)
    }

    @JvmStatic
    fun isValidMsisdn(msisdn: String): Boolean {
        return activeRegex.matches(msisdn)
    }

    @JvmStatic
    fun normalizeMsisdn(msisdn: String?): String {
        if (msisdn.isNullOrEmpty()) {
            return ""
        }

        // Example: "00841234567" loses its zeros to become "841234567", matches defaultRegex and
        // becomes "258841234567"; "+258841234567" already starts with 258 and stays unchanged.
        var normalizedMsisdn = msisdn.replaceFirst("^0+".toRegex(), "")
        normalizedMsisdn = normalizedMsisdn.replaceFirst("^\\+".toRegex(), "")

        if (defaultRegex.matches(normalizedMsisdn) && !normalizedMsisdn.startsWith("258")) {
            normalizedMsisdn = "258" + normalizedMsisdn
        }

        return normalizedMsisdn
    }
}
