package sms.session.request

import sms.session.BaseMessage
import sms.session.buffer.MessageBuffer
import sms.session.types.MessageType

/** A plain-text message (PLAIN_MESSAGE); its payload is the raw data. */
class PlainRequest : BaseMessage(MessageType.PLAIN_MESSAGE, false) {
    @JvmField var data: ByteArray? = null

    override fun writePayload(writeBuffer: MessageBuffer): MessageBuffer = writeBuffer.writeBytes(data)

    override fun readPayload(readBuffer: MessageBuffer) {
        data = readBuffer.readRemaining()
    }
}
