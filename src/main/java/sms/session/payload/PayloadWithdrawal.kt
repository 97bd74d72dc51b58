package sms.session.payload

import sms.session.Currency
import sms.session.buffer.MessageBuffer
import java.math.BigDecimal

/** Cash withdrawal at an agent. */
class PayloadWithdrawal : PayloadBase() {
    @JvmField var amount: BigDecimal? = null
    @JvmField var currency: Currency? = null
    @JvmField var agentNumber: String? = null

    override val contentCode: Int get() = CODE

    override fun writeFields(buffer: MessageBuffer) {
        buffer.writeAmount(amount)
        buffer.writeCurrency(currency)
        buffer.writeString(agentNumber)
    }

    override fun readFields(buffer: MessageBuffer) {
        amount = buffer.readAmount()
        currency = buffer.readCurrency()
        agentNumber = buffer.readString()
    }

    companion object {
        const val CODE = 7
    }
}
