package sms.session.message.events

import sms.session.Currency
import sms.session.RequestKind
import sms.session.buffer.MessageBuffer
import sms.session.support.flags.FlagSet
import java.io.Serializable
import java.math.BigDecimal

/**
 * Collects the fields of a transaction event of the legacy message format, sent as an
 * EventRequest. configure() picks the kind and whether the recipient and the flags are sent.
 */
class EventBuilder : Serializable {
    @JvmField var kind: RequestKind = RequestKind.UNDEFINED_REQUEST
    @JvmField var withRecipient: Boolean = false
    @JvmField var withFlags: Boolean = false
    @JvmField var amount: BigDecimal? = null
    var currency: Currency? = null
    @JvmField var destination: String? = null
    @JvmField var recipient: Recipient? = null
    @JvmField val flags: FlagSet = FlagSet()

    /** Sets the kind, and whether the recipient and the flags go into the event. */
    fun configure(withRecipient: Boolean, withFlags: Boolean, kind: RequestKind): EventBuilder {
        this.withRecipient = withRecipient
        this.withFlags = withFlags
        this.kind = kind
        return this
    }

    /**
     * What the destination is: an MSISDN (rather than a short code or till), and whether it is
     * external, i.e. not one of the operator's own customers.
     */
    inner class Recipient(@JvmField val isMsisdn: Boolean, @JvmField val external: Boolean) : Serializable {
        internal fun toBits(): Int = (if (isMsisdn) 0x01 else 0) or (if (external) 0x02 else 0)
    }

    /**
     * Kind value byte, section byte (0x01 recipient, 0x02 flags), amount, currency, destination,
     * then the recipient byte and the flags byte when their sections are on.
     */
    fun write(buffer: MessageBuffer) {
        buffer.writeByte(kind.value)
        buffer.writeByte((if (withRecipient) WITH_RECIPIENT else 0) or (if (withFlags) WITH_FLAGS else 0))
        buffer.writeAmount(amount)
        buffer.writeCurrency(currency)
        buffer.writeString(destination)
        if (withRecipient) buffer.writeByte(recipient?.toBits() ?: 0)
        if (withFlags) buffer.writeByte(flags.toBits())
    }

    fun read(buffer: MessageBuffer) {
        kind = RequestKind.fromValue(buffer.readUnsignedByte())
        val sections = buffer.readUnsignedByte()
        withRecipient = sections and WITH_RECIPIENT != 0
        withFlags = sections and WITH_FLAGS != 0
        amount = buffer.readAmount()
        currency = buffer.readCurrency()
        destination = buffer.readString()
        recipient = if (withRecipient) {
            val bits = buffer.readUnsignedByte()
            Recipient(bits and 0x01 != 0, bits and 0x02 != 0)
        } else {
            null
        }
        if (withFlags) flags.setBits(buffer.readUnsignedByte()) else flags.setBits(0)
    }

    private companion object {
        const val WITH_RECIPIENT = 0x01
        const val WITH_FLAGS = 0x02
    }
}
