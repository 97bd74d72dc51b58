package app.common

/**
 * One SIM card in the device as the telephony service reports it: the slot (as text, "0" for the
 * first), the card's ICCID and subscriber IMSI (null when they cannot be read), its network as
 * MCC+MNC (for example "64304") and its TelephonyManager.SIM_STATE_* state.
 */
data class SimSlot(
    @JvmField val slotIndex: String,
    @JvmField val iccid: String?,
    @JvmField val imsi: String?,
    @JvmField val mccMnc: String?,
    @JvmField val state: Int
)
