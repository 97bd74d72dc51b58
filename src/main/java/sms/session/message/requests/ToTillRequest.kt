package sms.session.message.requests

import sms.session.Currency
import sms.session.buffer.MessageBuffer
import java.math.BigDecimal

/** Payment to a till or business number, with a bill reference. */
class ToTillRequest : SessionRequest() {
    @JvmField var amount: BigDecimal? = null
    @JvmField var currency: Currency? = null
    @JvmField var destination: String? = null
    @JvmField var billReference: String? = null

    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {
        buffer.writeAmount(amount)
        buffer.writeCurrency(currency)
        buffer.writeString(destination)
        buffer.writeString(billReference)
    }

    override fun readFields(buffer: MessageBuffer) {
        amount = buffer.readAmount()
        currency = buffer.readCurrency()
        destination = buffer.readString()
        billReference = buffer.readString()
    }

    companion object {
        const val CODE = 17
    }
}
