package sms.session.request

import sms.session.BaseMessage
import sms.session.buffer.MessageBuffer
import sms.session.types.MessageType

/** Raw data sent over the secure channel (SC_MESSAGE). */
class ChannelRequest : BaseMessage(MessageType.SC_MESSAGE, false) {
    @JvmField var data: ByteArray? = null

    override fun writePayload(writeBuffer: MessageBuffer): MessageBuffer = writeBuffer.writeBytes(data)

    override fun readPayload(readBuffer: MessageBuffer) {
        data = readBuffer.readRemaining()
    }
}
