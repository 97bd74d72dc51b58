package sms.session.response

import sms.session.BaseMessage
import sms.session.buffer.MessageBuffer
import sms.session.types.MessageType

/** Raw data answered over the secure channel (SC_MESSAGE). */
class ChannelResponse : BaseMessage(MessageType.SC_MESSAGE, true) {
    @JvmField var data: ByteArray? = null

    override fun writePayload(writeBuffer: MessageBuffer): MessageBuffer = writeBuffer.writeBytes(data)

    override fun readPayload(readBuffer: MessageBuffer) {
        data = readBuffer.readRemaining()
    }
}
