package sms.session.payload

import sms.session.SecurePayload
import sms.session.buffer.MessageBuffer
import sms.session.types.MessageType

/**
 * A payment transaction request (PAYMENT_TRANSACTION) carrying one PayloadContent: a transaction
 * (PayloadBase), a settings change (payload.params) or a SessionRequest.
 */
class PayloadRequest() : SecurePayload(MessageType.PAYMENT_TRANSACTION) {
    @JvmField var content: PayloadContent? = null

    constructor(content: PayloadContent) : this() {
        this.content = content
    }

    override fun writePayload(writeBuffer: MessageBuffer): MessageBuffer {
        PayloadContent.write(writeBuffer, content)
        return writeBuffer
    }

    override fun readPayload(readBuffer: MessageBuffer) {
        content = PayloadContent.read(readBuffer)
    }
}
