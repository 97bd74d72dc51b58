package app.shortcut.secondary

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon

import com.ixvoza.mpesa.R

import app.config.entity.ActionFlow
import app.config.entity.ActionType
import app.shortcut.ShortcutProvider
import app.util.buildActionIntent
import app.util.listOfVarargs

/**
 * Builds the same four launcher shortcuts as the business provider, with the same IDs, flows,
 * labels, icons and order. Each shortcut wraps an intent from buildActionIntent for a fixed NATIVE
 * flow, with this provider passed first. Nothing is conditional, so every call builds all four and
 * hands them to listOfVarargs. buildIntent forwards its arguments to the same helper.
 */
class SecondaryShortcutProvider : ShortcutProvider {

    override fun getShortcuts(context: Context): List<ShortcutInfo> {

        // The IDs do not name the flows: pay_bill is backed by PAY_BUSINESS, and withdraw_cash by
        // WITHDRAW_AGENT.
        val intentint = buildActionIntent(this, context, ActionType.NATIVE, ActionFlow.PAY_BUSINESS)
        val intentpayperson = buildActionIntent(this, context, ActionType.NATIVE, ActionFlow.PAY_PERSON)
        val intentatm = buildActionIntent(this, context, ActionType.NATIVE, ActionFlow.WITHDRAW_AGENT)
        val intentmerch = buildActionIntent(this, context, ActionType.NATIVE, ActionFlow.PAY_MERCHANT)


        val bizShortcut =
                ShortcutInfo.Builder(context, "pay_bill")
                        .setShortLabel(context.getString(R.string.ds_screen_title_pay_business))
                        .setLongLabel(context.getString(R.string.ds_screen_title_pay_business))
                        .setIcon(Icon.createWithResource(context, R.drawable.ic_action_business))
                        .setIntent(intentint)
                        .build()

        val payPersonShortcut =
                ShortcutInfo.Builder(context, "pay_person")
                        .setShortLabel(context.getString(R.string.app_shortcut_pay_person))
                        .setLongLabel(context.getString(R.string.app_shortcut_pay_person))
                        .setIcon(Icon.createWithResource(context, R.drawable.ic_action_payperson))
                        .setIntent(intentpayperson)
                        .build()

        val payMerchantShortcut =
                ShortcutInfo.Builder(context, "pay_merchant")
                        .setShortLabel(context.getString(R.string.app_shortcut_pay_merchant))
                        .setLongLabel(context.getString(R.string.app_shortcut_pay_merchant))
                        .setIcon(Icon.createWithResource(context, R.drawable.ic_action_merchant))
                        .setIntent(intentmerch)
                        .build()

        // This uses the merchant icon, the same as the pay-merchant shortcut, with the
        // cash-out-agent menu title as its label.
        val atmShortcut =
            ShortcutInfo.Builder(context, "withdraw_cash")
                .setShortLabel(context.getString(R.string.customize_menu_cash_out_agent_title))
                .setLongLabel(context.getString(R.string.customize_menu_cash_out_agent_title))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_merchant))
                .setIntent(intentatm)
                .build()

        // Results come back as pay bill, pay person, withdraw cash, pay merchant, which is not the
        // order the values were declared in.
        return listOfVarargs(
            bizShortcut,
            payPersonShortcut, atmShortcut, payMerchantShortcut
        )
    }

    /**
     * Passes this provider and every argument unchanged, so intents built elsewhere line up with
     * the shortcuts above.
     */
    override fun buildIntent(
        context: Context,
        actionType: ActionType,
        flow: ActionFlow?,
        key: String?,
        label: String?
    ): Intent = buildActionIntent(this, context, actionType, flow, key, label)
}
