/*
 * Names the results a recipient check can report, NONE meaning no error.
 */
package app.movemoney.model

enum class RecipientValidationError {
    NONE,
    CAN_PROCEED_WITH_ERRORS,
    INVALID_NUMBER,
    INVALID_NUMBERS,
    INVALID_NETWORK,
    INVALID_NETWORKS,
    INVALID_RECIPIENTS
}
