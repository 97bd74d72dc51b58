package sms.session.payload

import sms.session.buffer.MessageBuffer

/** Balance query of the sender; only the sender and PIN travel. */
class PayloadBalanceCheck : PayloadBase() {
    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {}

    override fun readFields(buffer: MessageBuffer) {}

    companion object {
        const val CODE = 9
    }
}
