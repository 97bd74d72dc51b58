package app.sim

/**
 * One SIM card of the device as the start-up checks and off-net activation read it: its slot
 * (as text, for example "0"), the operator's MCC+MNC (for example "64304"), the card's ICCID and
 * the subscriber's IMSI (null without the phone-state permission) and the TelephonyManager SIM
 * state.
 */
data class SimSlot(
    @JvmField val slotIndex: String?,
    @JvmField val plmn: String?,
    @JvmField val iccid: String?,
    @JvmField val imsi: String?,
    @JvmField val state: Int,
)
