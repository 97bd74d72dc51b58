package app.client.core.ui.screens.onboarding.accountactivation

/**
 * What ErrorFragment tells: the activation did not go through, or the account is in a state that
 * the activation screens cannot handle.
 */
enum class ErrorType {
    ACTIVATION_FAILED,
    WRONG_STATE
}
