package sms.session.support.flags

import java.io.Serializable

/** Switches sent with a transaction, one bit each in a single byte. */
class FlagSet : Serializable {
    @JvmField var enabled: Boolean = false
    @JvmField var confirmed: Boolean = false
    @JvmField var verified: Boolean = false
    @JvmField var overdraft: Boolean = false

    /** The flags as a byte: enabled 0x01, confirmed 0x02, verified 0x04, overdraft 0x08. */
    fun toBits(): Int =
        (if (enabled) ENABLED else 0) or (if (confirmed) CONFIRMED else 0) or
            (if (verified) VERIFIED else 0) or (if (overdraft) OVERDRAFT else 0)

    fun setBits(bits: Int) {
        enabled = bits and ENABLED != 0
        confirmed = bits and CONFIRMED != 0
        verified = bits and VERIFIED != 0
        overdraft = bits and OVERDRAFT != 0
    }

    private companion object {
        const val ENABLED = 0x01
        const val CONFIRMED = 0x02
        const val VERIFIED = 0x04
        const val OVERDRAFT = 0x08
    }
}
