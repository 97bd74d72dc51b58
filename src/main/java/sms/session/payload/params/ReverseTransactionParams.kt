package sms.session.payload.params

import sms.session.buffer.MessageBuffer
import sms.session.payload.PayloadContent

/** Asks for the reversal of a transaction; sent in a PayloadRequest. */
class ReverseTransactionParams : PayloadContent {
    @JvmField var msisdn: Long = 0
    @JvmField var pinCode: String? = null
    @JvmField var transactionId: String? = null

    override val contentCode: Int get() = CODE

    override fun writeContent(buffer: MessageBuffer) {
        buffer.writeLong(msisdn)
        buffer.writeString(pinCode)
        buffer.writeString(transactionId)
    }

    override fun readContent(buffer: MessageBuffer) {
        msisdn = buffer.readLong()
        pinCode = buffer.readString()
        transactionId = buffer.readString()
    }

    companion object {
        const val CODE = 13
    }
}
