package sms.session.types

/**
 * Ciphers of the SMS protocol. The code goes into the 4 least significant bits of the cipher byte
 * of the extended header. An extended header without a cipher byte means AES_128_GCM.
 */
enum class Cipher2(@JvmField val code: Byte) {
    NO_ENCRYPTION(0),
    AES_128_GCM(1);

    companion object {
        /** The cipher for a code read from the extended header; an unknown code throws. */
        @JvmStatic
        fun fromCode(code: Byte): Cipher2 =
            values().firstOrNull { it.code == code }
                ?: throw UnsupportedOperationException(String.format("Cipher code 0x%X is NOT supported", code))
    }
}
