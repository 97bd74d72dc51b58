package app.util

/**
 * EventBus event: answer to VALIDATE_SIM for the off-net SIM. When it succeeded, isBlocked tells
 * whether the number is locked, for remainingTime seconds.
 */
data class SimValidationEvent(
    val isSuccessful: Boolean,
    val isBlocked: Boolean = false,
    val remainingTime: Int = 0,
)
