package sms.session.payload

import sms.session.Currency
import sms.session.buffer.MessageBuffer
import java.math.BigDecimal

/** Bill payment to a business number with a bill reference. */
class PayloadPayBill : PayloadBase() {
    @JvmField var amount: BigDecimal? = null
    @JvmField var currency: Currency? = null
    @JvmField var businessNumber: String? = null
    @JvmField var billNumber: String? = null

    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {
        buffer.writeAmount(amount)
        buffer.writeCurrency(currency)
        buffer.writeString(businessNumber)
        buffer.writeString(billNumber)
    }

    override fun readFields(buffer: MessageBuffer) {
        amount = buffer.readAmount()
        currency = buffer.readCurrency()
        businessNumber = buffer.readString()
        billNumber = buffer.readString()
    }

    companion object {
        const val CODE = 3
    }
}
