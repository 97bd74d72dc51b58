package app.util.encoding

/** Hex text of byte arrays, for logs and toString output. */
object HexUtils {
    private val DIGITS = "0123456789abcdef".toCharArray()

    /** Two lower-case hex digits per byte; null for a null array. */
    @JvmStatic
    fun toHexString(bytes: ByteArray?): String? {
        if (bytes == null) return null
        val chars = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            val b = bytes[i].toInt() and 0xFF
            chars[2 * i] = DIGITS[b ushr 4]
            chars[2 * i + 1] = DIGITS[b and 0x0F]
        }
        return String(chars)
    }
}
