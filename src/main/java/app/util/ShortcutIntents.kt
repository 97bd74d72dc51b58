package app.util

import android.content.Context
import android.content.Intent
import app.config.entity.ActionFlow
import app.config.entity.ActionType
import app.shortcut.ShortcutProvider
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity

/**
 * The intent of a launcher shortcut of [provider]: it starts the app afresh at the splash screen,
 * which keeps the action in AppShortcut (the extras below) for the dashboard to open after login.
 * The action is the NATIVE [flow], or the dynamic screen of the event [key] titled [label].
 */
@Suppress("UNUSED_PARAMETER")
fun buildActionIntent(
    provider: ShortcutProvider,
    context: Context,
    type: ActionType,
    flow: ActionFlow? = null,
    key: String? = null,
    label: String? = null
): Intent = Intent(context, SplashscreenActivity::class.java)
    // The launcher needs an action; the component alone chooses the screen.
    .setAction(Intent.ACTION_VIEW)
    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    .putExtra("app_shortcut_action_type", type.name)
    .putExtra("app_shortcut_action_flow", flow?.name)
    .putExtra("app_shortcut_action_event_id", key)
    .putExtra("app_shortcut_page_title", label)
