package sms.session.response

import sms.session.BaseMessage
import sms.session.buffer.MessageBuffer
import sms.session.types.ErrorCode
import sms.session.types.MessageType

/** A transport level error (ERROR_MESSAGE). Payload: the error code byte. */
class ErrorResponse : BaseMessage(MessageType.ERROR_MESSAGE, true) {
    @JvmField var errorCode: ErrorCode = ErrorCode.UNKNOWN_ERROR

    override fun writePayload(writeBuffer: MessageBuffer): MessageBuffer = writeBuffer.writeByte(errorCode.code.toInt())

    override fun readPayload(readBuffer: MessageBuffer) {
        errorCode = ErrorCode.fromCode(readBuffer.readUnsignedByte().toByte())
    }
}
