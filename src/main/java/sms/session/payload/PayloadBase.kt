package sms.session.payload

import sms.session.buffer.MessageBuffer

/**
 * A transaction payload: the sender as a number and the PIN, then the fields of the subclass.
 */
abstract class PayloadBase : PayloadContent {
    @JvmField var msisdn: Long = 0
    @JvmField var pin: String? = null

    final override fun writeContent(buffer: MessageBuffer) {
        buffer.writeLong(msisdn)
        buffer.writeString(pin)
        writeFields(buffer)
    }

    final override fun readContent(buffer: MessageBuffer) {
        msisdn = buffer.readLong()
        pin = buffer.readString()
        readFields(buffer)
    }

    protected abstract fun writeFields(buffer: MessageBuffer)

    protected abstract fun readFields(buffer: MessageBuffer)
}
