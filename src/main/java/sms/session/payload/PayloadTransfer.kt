package sms.session.payload

import sms.session.Currency
import sms.session.buffer.MessageBuffer
import java.math.BigDecimal

/** Transfer to an MSISDN on a given (possibly other) network. */
class PayloadTransfer : PayloadBase() {
    @JvmField var amount: BigDecimal? = null
    @JvmField var currency: Currency? = null
    @JvmField var receiverMsisdn: Long = 0
    @JvmField var receiverNetwork: String? = null

    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {
        buffer.writeAmount(amount)
        buffer.writeCurrency(currency)
        buffer.writeLong(receiverMsisdn)
        buffer.writeString(receiverNetwork)
    }

    override fun readFields(buffer: MessageBuffer) {
        amount = buffer.readAmount()
        currency = buffer.readCurrency()
        receiverMsisdn = buffer.readLong()
        receiverNetwork = buffer.readString()
    }

    companion object {
        const val CODE = 4
    }
}
