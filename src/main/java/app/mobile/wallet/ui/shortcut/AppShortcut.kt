package app.mobile.wallet.ui.shortcut

import app.config.entity.ActionFlow
import app.config.entity.ActionType
import app.ui.viewmodel.ActionRequestBus
import app.util.mapTransactionType

/**
 * The launcher shortcut the app was started from: the splash screen stores the shortcut's extras
 * here, for the screens that open the shortcut's flow.
 */
object AppShortcut {
    var actionType: String = ""
    var actionFlow: String = ""
    var actionEventId: String = ""
    var pageTitle: String = ""
    var launchedWithShortcut: Boolean = false

    /**
     * The dashboard screen of the shortcut the app was started from, once: the flag is cleared, so
     * a later login opens the home screen alone. Null without a shortcut, or for an action that
     * names no screen.
     */
    fun takeDashboardAction(): ActionRequestBus.DashboardAction? {
        if (!launchedWithShortcut) return null
        launchedWithShortcut = false
        return when (actionType) {
            ActionType.NATIVE.name ->
                ActionFlow.values().firstOrNull { it.name == actionFlow }?.let { mapTransactionType(it) }
            ActionType.DYNAMIC_SCREEN.name ->
                actionEventId.takeIf { it.isNotEmpty() }?.let { ActionRequestBus.DashboardAction.BalanceActionRequest(it, pageTitle) }
            else -> null
        }
    }
}
