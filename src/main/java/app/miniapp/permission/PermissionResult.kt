package app.miniapp.permission

/**
 * Outcome of a native screen opened for a mini app: whether it succeeded, and the error code
 * (a PaymentErrorCode value) when it did not.
 */
data class PermissionResult(val success: Boolean, val errorCode: String? = null)
