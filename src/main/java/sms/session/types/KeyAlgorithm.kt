package sms.session.types

/** Key agreement algorithms of the secure channel negotiation (SC_NEGOTIATION). */
enum class KeyAlgorithm(@JvmField val code: Byte) {
    /** Elliptic curve Diffie-Hellman over a 256-bit curve. */
    ECDH(1);

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): KeyAlgorithm =
            values().firstOrNull { it.code == code }
                ?: throw UnsupportedOperationException(String.format("Key algorithm code 0x%X is NOT supported", code))
    }
}
