package sms.session.response

import sms.session.BaseMessage
import sms.session.buffer.MessageBuffer
import sms.session.types.MessageType
import java.nio.charset.StandardCharsets

/**
 * The answer to an application request (payment, status query, event, termination). Payload: the
 * result code byte (0 means success), then the result text as UTF-8 in the remaining bytes.
 */
abstract class ResultResponse(messageType: MessageType) : BaseMessage(messageType, true) {
    @JvmField var resultCode: Int = 0
    @JvmField var message: String? = null

    override fun writePayload(writeBuffer: MessageBuffer): MessageBuffer {
        writeBuffer.writeByte(resultCode)
        return writeBuffer.writeBytes(message?.toByteArray(StandardCharsets.UTF_8))
    }

    override fun readPayload(readBuffer: MessageBuffer) {
        resultCode = readBuffer.readUnsignedByte()
        val text = readBuffer.readRemaining()
        message = if (text.isEmpty()) null else String(text, StandardCharsets.UTF_8)
    }
}
