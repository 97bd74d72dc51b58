package sms.session.payload.params

import sms.session.buffer.MessageBuffer
import sms.session.payload.PayloadContent

/** Changes the customer's language; sent in a PayloadRequest. */
class LanguageParams : PayloadContent {
    @JvmField var msisdn: Long = 0
    @JvmField var pinCode: String? = null
    @JvmField var language: String? = null

    override val contentCode: Int get() = CODE

    override fun writeContent(buffer: MessageBuffer) {
        buffer.writeLong(msisdn)
        buffer.writeString(pinCode)
        buffer.writeString(language)
    }

    override fun readContent(buffer: MessageBuffer) {
        msisdn = buffer.readLong()
        pinCode = buffer.readString()
        language = buffer.readString()
    }

    companion object {
        const val CODE = 11
    }
}
