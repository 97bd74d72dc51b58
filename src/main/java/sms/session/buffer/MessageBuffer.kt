package sms.session.buffer

import sms.session.Currency
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets

/**
 * A big-endian buffer for reading and writing SMS protocol messages (at most 140 bytes). The
 * header bytes are read by SmsSession; the payload helpers are used by the message classes, and
 * each read mirrors the write of the same name.
 */
class MessageBuffer(@JvmField val buffer: ByteBuffer) {

    /**
     * Reads ONE unsigned byte, widened to a short. SmsSession reads the single-byte header fields
     * (type and flags, extended header length, cipher byte) with it; the message id is read with
     * buffer.getShort().
     */
    fun readShort(): Short = (buffer.get().toInt() and 0xFF).toShort()

    fun readUnsignedByte(): Int = buffer.get().toInt() and 0xFF

    fun writeByte(value: Int): MessageBuffer {
        buffer.put(value.toByte())
        return this
    }

    fun readUnsignedShort(): Int = buffer.short.toInt() and 0xFFFF

    fun writeUnsignedShort(value: Int): MessageBuffer {
        buffer.putShort((value and 0xFFFF).toShort())
        return this
    }

    fun readLong(): Long = buffer.long

    fun writeLong(value: Long): MessageBuffer {
        buffer.putLong(value)
        return this
    }

    /** A length byte (0xFF for null) followed by the UTF-8 bytes. */
    fun readString(): String? {
        val length = readUnsignedByte()
        if (length == NULL_LENGTH) return null
        val bytes = ByteArray(length)
        buffer.get(bytes)
        return String(bytes, StandardCharsets.UTF_8)
    }

    fun writeString(value: String?): MessageBuffer {
        if (value == null) return writeByte(NULL_LENGTH)
        val bytes = value.toByteArray(StandardCharsets.UTF_8)
        require(bytes.size < NULL_LENGTH) { "A string of ${bytes.size} bytes does not fit in a message" }
        writeByte(bytes.size)
        buffer.put(bytes)
        return this
    }

    /** An amount travels as its plain decimal text, so no precision is lost. */
    fun readAmount(): BigDecimal? = readString()?.let { BigDecimal(it) }

    fun writeAmount(value: BigDecimal?): MessageBuffer = writeString(value?.toPlainString())

    /** A currency travels as its ISO 4217 numeric code, 0 for none. */
    fun readCurrency(): Currency? = Currency.fromNumericCode(readUnsignedShort())

    fun writeCurrency(value: Currency?): MessageBuffer = writeUnsignedShort(value?.numericCode ?: 0)

    /** All the bytes left in the buffer. */
    fun readRemaining(): ByteArray {
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        return bytes
    }

    fun writeBytes(value: ByteArray?): MessageBuffer {
        if (value != null) buffer.put(value)
        return this
    }

    companion object {
        private const val NULL_LENGTH = 0xFF

        /** Wraps received (or decrypted) bytes for reading, big-endian. */
        @JvmStatic
        fun wrap(data: ByteArray): MessageBuffer = MessageBuffer(ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN))
    }
}
