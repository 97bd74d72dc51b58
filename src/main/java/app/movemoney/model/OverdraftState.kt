package app.movemoney.model

/**
 * What the confirmation screen offers about the overdraft: nothing, a check that the overdraft is
 * activated, or the information on paying with it.
 */
enum class OverdraftState {
    NONE,
    CHECK_OVERDRAFT_ACTIVATION,
    OVERDRAFT_PAYMENT_INFO
}
