package app.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import app.config.entity.ActionFlow
import app.config.entity.ActionType

/**
 * The launcher shortcuts of one app variant. The one Koin holds is published after login
 * ([publishShortcuts]); a shortcut's intent starts the app, which opens its action after the next
 * login.
 */
interface ShortcutProvider {

    /** The shortcuts to publish, in the order they are offered. */
    fun getShortcuts(context: Context): List<ShortcutInfo>

    /**
     * The intent of a shortcut opening the action of [actionType]: the NATIVE [flow], or the
     * dynamic screen of the event [key], titled [label].
     */
    fun buildIntent(
        context: Context,
        actionType: ActionType,
        flow: ActionFlow?,
        key: String?,
        label: String?
    ): Intent
}
