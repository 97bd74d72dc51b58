package app.mobile.wallet.ui.shortcut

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
}
