/*
 * Gives each partner its dialing code, full number length and country name. NONE has empty strings
 * and length 0.
 */
package app.payment.config

enum class MsisdnCountry(val countryCode: String, val msisdnLength: Int, val country: String) {
    NONE("", 0, ""),
    ECOCASH_BURUNDI("257", 11, "Burundi"),
    MTN_UGANDA("256", 12, "Uganda"),
    SAFARICOM_KENYA("254", 12, "Kenya")
}
