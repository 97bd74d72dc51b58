package sms.session.message.requests

import sms.session.buffer.MessageBuffer

/** Balance query for the client session sessionId. */
class BalanceRequest(@JvmField var sessionId: String?) : SessionRequest() {

    constructor() : this(null)

    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {
        buffer.writeString(sessionId)
    }

    override fun readFields(buffer: MessageBuffer) {
        sessionId = buffer.readString()
    }

    companion object {
        const val CODE = 15
    }
}
