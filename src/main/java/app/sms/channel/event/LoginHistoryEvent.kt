package app.sms.channel.event

import app.config.entity.LoginHistoryEntry

/**
 * The answer to the login history request: the [entries] when [success], else the error's
 * description in [errorMessage].
 */
data class LoginHistoryEvent(
    val success: Boolean,
    val entries: List<LoginHistoryEntry>? = null,
    val errorMessage: String? = null
)
