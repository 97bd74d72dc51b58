/*
 * Builds the business variant's launcher shortcuts: pay bill, pay person, withdraw cash and pay
 * merchant. Each wraps an intent from buildActionIntent for a fixed NATIVE flow, with this
 * provider as the first argument. Unlike the agent provider, nothing here is conditional, so all
 * four are built on every call and handed to listOfVarargs. buildIntent forwards its arguments to
 * the same helper.
 */
package app.shortcut.business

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

class BusinessShortcutProvider : ShortcutProvider {

    override fun getShortcuts(context: Context): List<ShortcutInfo> {

        // The shortcut IDs do not name the flows: pay_bill uses PAY_BUSINESS, and withdraw_cash
        // uses WITHDRAW_AGENT, not the WITHDRAW_CASH flow used by the agent provider.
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
        // This shares ic_action_merchant with the pay-merchant shortcut, and its label comes from
        // the cash-out-agent menu title rather than an app_shortcut string.
        val atmShortcut =
                ShortcutInfo.Builder(context, "withdraw_cash")
                    .setShortLabel(context.getString(R.string.customize_menu_cash_out_agent_title))
                    .setLongLabel(context.getString(R.string.customize_menu_cash_out_agent_title))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_action_merchant))
                    .setIntent(intentatm)
                    .build()

        // The returned order differs from the order of declaration: pay bill, pay person, withdraw
        // cash, then pay merchant.
        return listOfVarargs(
            bizShortcut,
            payPersonShortcut, atmShortcut, payMerchantShortcut
        )
    }

    /**
     * Passes this provider and every argument straight to buildActionIntent, so outside callers
     * get intents built the same way as the shortcuts above.
     */
    override fun buildIntent(
        context: Context,
        actionType: ActionType,
        flow: ActionFlow?,
        key: String?,
        label: String?
    ): Intent = buildActionIntent(this, context, actionType, flow, key, label)
}
