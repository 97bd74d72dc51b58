package sms.session.message.requests

import sms.session.Currency
import sms.session.buffer.MessageBuffer
import java.math.BigDecimal

/** Payment to a customer's MSISDN on the given network. */
class ToMsisdnRequest : SessionRequest() {
    @JvmField var amount: BigDecimal? = null
    @JvmField var currency: Currency? = null
    @JvmField var network: String? = null
    @JvmField var destinationMsisdn: Long = 0

    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {
        buffer.writeAmount(amount)
        buffer.writeCurrency(currency)
        buffer.writeString(network)
        buffer.writeLong(destinationMsisdn)
    }

    override fun readFields(buffer: MessageBuffer) {
        amount = buffer.readAmount()
        currency = buffer.readCurrency()
        network = buffer.readString()
        destinationMsisdn = buffer.readLong()
    }

    companion object {
        const val CODE = 16
    }
}
