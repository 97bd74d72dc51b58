package sms.session.payload

import sms.session.buffer.MessageBuffer

/** KYC query; msisdn holds the customer asked about, pin the sender's PIN. */
class PayloadKycQuery : PayloadBase() {
    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {}

    override fun readFields(buffer: MessageBuffer) {}

    companion object {
        const val CODE = 10
    }
}
