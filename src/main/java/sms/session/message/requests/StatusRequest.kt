package sms.session.message.requests

import sms.session.buffer.MessageBuffer
import sms.session.types.MessageType
import java.math.BigDecimal

/**
 * A LogoutRequest (QUERY_STATUS) that also carries the available balance and the payment's
 * session id, for customer payments that need them.
 */
class StatusRequest : LogoutRequest(MessageType.QUERY_STATUS) {
    @JvmField var availableBalance: BigDecimal? = null
    @JvmField var sessionId: String? = null

    override fun writeFields(buffer: MessageBuffer) {
        buffer.writeAmount(availableBalance)
        buffer.writeString(sessionId)
    }

    override fun readFields(buffer: MessageBuffer) {
        availableBalance = buffer.readAmount()
        sessionId = buffer.readString()
    }
}
