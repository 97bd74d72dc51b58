package app.sms.channel.event

/**
 * The answer to a mini app's generic request (MINI_APP_REQUEST_GENERIC): success, the result JSON
 * (message), the error (detail) when it failed, and the page callback the answer goes to.
 */
data class SessionEvent(
    val success: Boolean,
    val message: String?,
    val detail: ErrorDetail?,
    val callback: String
) {
    data class ErrorDetail(val errorCode: String?, val errorMessage: String?)
}
