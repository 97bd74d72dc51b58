package sms.session.payload.params

import sms.session.buffer.MessageBuffer
import sms.session.payload.PayloadContent

/** Changes the customer's PIN from oldPin to confirmPin (the confirmed new PIN); sent in a PayloadRequest. */
class PinChangeParams : PayloadContent {
    @JvmField var msisdn: Long = 0
    @JvmField var oldPin: String? = null
    @JvmField var confirmPin: String? = null

    override val contentCode: Int get() = CODE

    override fun writeContent(buffer: MessageBuffer) {
        buffer.writeLong(msisdn)
        buffer.writeString(oldPin)
        buffer.writeString(confirmPin)
    }

    override fun readContent(buffer: MessageBuffer) {
        msisdn = buffer.readLong()
        oldPin = buffer.readString()
        confirmPin = buffer.readString()
    }

    companion object {
        const val CODE = 12
    }
}
