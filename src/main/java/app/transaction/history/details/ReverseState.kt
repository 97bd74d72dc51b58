package app.transaction.history.details

/**
 * Where the reversal of a transaction stands: not offered (Initial), offered (Available), asked
 * for and pending, done, or refused with an error code.
 */
sealed class ReverseState {
    object ReverseStateInitial : ReverseState()
    object ReverseStateAvailable : ReverseState()
    object ReverseStateInProgress : ReverseState()
    object ReverseStateCompleted : ReverseState()
    data class ReverseStateError(val errorCode: String?) : ReverseState()
}
