package sms.session.payload

import sms.session.Currency
import sms.session.buffer.MessageBuffer
import java.math.BigDecimal

/** Transfer to another customer's MSISDN. */
class PayloadMsisdnTransfer : PayloadBase() {
    @JvmField var amount: BigDecimal? = null
    @JvmField var currency: Currency? = null
    @JvmField var receiverNumber: Long = 0

    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {
        buffer.writeAmount(amount)
        buffer.writeCurrency(currency)
        buffer.writeLong(receiverNumber)
    }

    override fun readFields(buffer: MessageBuffer) {
        amount = buffer.readAmount()
        currency = buffer.readCurrency()
        receiverNumber = buffer.readLong()
    }

    companion object {
        const val CODE = 2
    }
}
