package sms.session.message.requests

import sms.session.SecurePayload
import sms.session.buffer.MessageBuffer
import sms.session.payload.PayloadContent
import sms.session.support.flags.FlagSet
import sms.session.types.MessageType

/**
 * A transaction wrapper (TERMINATION_MESSAGE): the sender's MSISDN as text, the PIN and the flags,
 * around the SessionRequest to perform. Payload: flags byte, msisdn, pin, the fields of a subclass
 * (StatusRequest), then the wrapped request as content code and content.
 */
open class LogoutRequest protected constructor(messageType: MessageType) : SecurePayload(messageType) {

    constructor() : this(MessageType.TERMINATION_MESSAGE)

    @JvmField var request: SessionRequest? = null
    @JvmField var msisdn: String? = null
    @JvmField var pin: String? = null
    @JvmField val flags: FlagSet = FlagSet()

    override fun writePayload(writeBuffer: MessageBuffer): MessageBuffer {
        writeBuffer.writeByte(flags.toBits())
        writeBuffer.writeString(msisdn)
        writeBuffer.writeString(pin)
        writeFields(writeBuffer)
        PayloadContent.write(writeBuffer, request)
        return writeBuffer
    }

    override fun readPayload(readBuffer: MessageBuffer) {
        flags.setBits(readBuffer.readUnsignedByte())
        msisdn = readBuffer.readString()
        pin = readBuffer.readString()
        readFields(readBuffer)
        val content = PayloadContent.read(readBuffer)
        if (content != null && content !is SessionRequest) {
            throw UnsupportedOperationException("A ${messageType} message cannot wrap ${content.javaClass.simpleName}")
        }
        request = content as SessionRequest?
    }

    /** The fields a subclass adds between the PIN and the wrapped request. */
    protected open fun writeFields(buffer: MessageBuffer) {}

    protected open fun readFields(buffer: MessageBuffer) {}
}
