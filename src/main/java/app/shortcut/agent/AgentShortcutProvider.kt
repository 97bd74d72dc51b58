/*
 * Builds the agent variant's launcher shortcuts: pay person, an optional pay merchant, top up and
 * withdraw cash. Each one wraps an intent from buildActionIntent, with this provider passed as the
 * first argument. The pay-merchant entry depends on getDynamicScreenType finding a PAY_MERCHANT
 * section. When it finds none, both that intent and that ShortcutInfo stay null and go to
 * filterNotNullVarargs as null. buildIntent forwards its own arguments unchanged to the same
 * helper.
 */
package app.shortcut.agent

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon

import com.ixvoza.mpesa.R

import app.config.entity.ActionFlow
import app.config.entity.ActionType
import app.config.entity.DynamicScreenItem.DynamicSectionType
import app.shortcut.ShortcutProvider
import app.util.buildActionIntent
import app.util.filterNotNullVarargs
import app.util.getDynamicScreenType

class AgentShortcutProvider : ShortcutProvider {

    /**
     * The three fixed native flows get their intents first. Labels come from string resources, and
     * each shortcut uses the same text for its short and long label.
     */
    override fun getShortcuts(context: Context): List<ShortcutInfo> {
        val payPersonIntent = buildActionIntent(this, context, ActionType.NATIVE, ActionFlow.PAY_PERSON)
        val topUpIntent = buildActionIntent(this, context, ActionType.NATIVE, ActionFlow.TOP_UP)
        val withdrawCashIntent = buildActionIntent(this, context, ActionType.NATIVE, ActionFlow.WITHDRAW_CASH)
        val payPersonShortcut =
            ShortcutInfo.Builder(context, "pay_person")
                .setShortLabel(context.getString(R.string.app_shortcut_pay_person))
                .setLongLabel(context.getString(R.string.app_shortcut_pay_person))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_payperson))
                .setIntent(payPersonIntent)
                .build()
        // The pay-merchant shortcut is only offered when a matching dynamic screen exists
        val eventId = getDynamicScreenType(DynamicSectionType.PAY_MERCHANT)
        // This is routed through DYNAMIC_SCREEN, not a NATIVE flow, so no flow is passed. The
        // dynamic screen's eventId becomes the intent key, and the placeholder title is sent as
        // the label.
        val payMerchantIntent =
            if (eventId != null) {
                buildActionIntent(this,context, ActionType.DYNAMIC_SCREEN, key = eventId.eventId, label = context.getString(R.string.discover_card_placeholder_title))
            } else {
                null
            }
        // This tests eventId again rather than payMerchantIntent, so the intent and the shortcut
        // are null together. setIntent is only reached once an intent has been built.
        val payMerchantShortcut = if (eventId != null) {
            ShortcutInfo.Builder(context, "pay_merchant")
                .setShortLabel(context.getString(R.string.discover_card_placeholder_title))
                .setLongLabel(context.getString(R.string.discover_card_placeholder_title))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_merchant))
                .setIntent(payMerchantIntent)
                .build()
        } else {
            null
        }

        // The label comes from the airtime tab's single top-up title, not an app_shortcut string,
        // so changing that airtime string also renames this shortcut.
        val topUpShortcut =
            ShortcutInfo.Builder(context, "top_up")
                .setShortLabel(context.getString(R.string.airtime_tab_singletopup_title))
                .setLongLabel(context.getString(R.string.airtime_tab_singletopup_title))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_top_up))
                .setIntent(topUpIntent)
                .build()
        val withdrawCashShortcut =
            ShortcutInfo.Builder(context, "withdraw_cash")
                .setShortLabel(context.getString(R.string.app_shortcut_withdraw_cash))
                .setLongLabel(context.getString(R.string.app_shortcut_withdraw_cash))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_atm))
                .setIntent(withdrawCashIntent)
                .build()
        // The order of the arguments is the order of the result: pay person, then pay merchant
        // when present, then top up, then withdraw cash.
        return filterNotNullVarargs(payPersonShortcut, payMerchantShortcut, topUpShortcut, withdrawCashShortcut)
    }

    /**
     * Passes this provider and every argument straight through, so intents built by callers match
     * those built in getShortcuts for the same action.
     */
    override fun buildIntent(
        context: Context,
        actionType: ActionType,
        flow: ActionFlow?,
        key: String?,
        label: String?
    ): Intent = buildActionIntent(this, context, actionType, flow, key, label)

}
