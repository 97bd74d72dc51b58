package app.movemoney.model

/**
 * Whether charges apply to a transaction, as shown in the confirmation's charges note: unknown
 * (NONE), they apply, they do not, they may apply, or the transfer is free.
 */
enum class ApplyState {
    NONE,
    APPLY,
    NOT_APPLY,
    MAY_APPLY,
    FREE_P2P_REMAINING
}
