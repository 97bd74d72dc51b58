package sms.session

/**
 * Currencies of SMS payloads, with the ISO 4217 code a request carries as text and the numeric
 * code that goes on the wire.
 */
enum class Currency(@JvmField val isoCode: String, @JvmField val numericCode: Int) {
    TZS("TZS", 834),
    KSH("KES", 404),
    UGX("UGX", 800),
    BIF("BIF", 108),
    MZN("MZN", 943);

    companion object {
        /** The currency for an ISO code or constant name, ignoring case; null for none. */
        @JvmStatic
        fun fromCode(code: String?): Currency? {
            val wanted = code?.trim() ?: return null
            return values().firstOrNull { it.isoCode.equals(wanted, true) || it.name.equals(wanted, true) }
        }

        /** The currency for a numeric code read from the wire; null for 0 or an unknown code. */
        @JvmStatic
        fun fromNumericCode(code: Int): Currency? = values().firstOrNull { it.numericCode == code }
    }
}
