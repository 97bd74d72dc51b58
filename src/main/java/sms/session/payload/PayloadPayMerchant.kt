package sms.session.payload

import sms.session.Currency
import sms.session.buffer.MessageBuffer
import java.math.BigDecimal

/** Payment to a merchant till. */
class PayloadPayMerchant : PayloadBase() {
    @JvmField var amount: BigDecimal? = null
    @JvmField var currency: Currency? = null
    @JvmField var tillNumber: String? = null

    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {
        buffer.writeAmount(amount)
        buffer.writeCurrency(currency)
        buffer.writeString(tillNumber)
    }

    override fun readFields(buffer: MessageBuffer) {
        amount = buffer.readAmount()
        currency = buffer.readCurrency()
        tillNumber = buffer.readString()
    }

    companion object {
        const val CODE = 8
    }
}
