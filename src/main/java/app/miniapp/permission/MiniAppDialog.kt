package app.miniapp.permission

/**
 * An alert (OK only) or a confirm (OK and cancel) dialog the page asked for, showing title.
 */
data class MiniAppDialog(val isConfirm: Boolean = false, val title: String = "")
