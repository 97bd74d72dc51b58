/*
 * Builds the four launcher shortcuts, each opening a native action flow: pay merchant, pay person,
 * pay business and withdraw cash. Each flow's intent comes from buildActionIntent with this
 * provider as its first argument. It is then wrapped in a ShortcutInfo with a fixed id, one string
 * for both labels and a resource icon. buildIntent exposes the same helper for any action type,
 * flow, key and label.
 */
package app.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import app.config.entity.ActionFlow
import app.config.entity.ActionType
import app.util.buildActionIntent
import app.util.listOfVarargs
import com.ixvoza.mpesa.R

class AppShortcuts : ShortcutProvider {
    override fun getShortcuts(context: Context): List<ShortcutInfo> {
        // Every intent uses ActionType.NATIVE and only the flow differs; key and label are
        // omitted, so buildActionIntent's defaults apply.
        val payMerchantIntent = buildActionIntent(
            this,
            context,
            type = ActionType.NATIVE,
            flow = ActionFlow.PAY_MERCHANT
        )
        val payPersonIntent = buildActionIntent(
            this,
            context,
            type = ActionType.NATIVE,
            flow = ActionFlow.PAY_PERSON
        )
        val payBusinessIntent = buildActionIntent(
            this,
            context,
            type = ActionType.NATIVE,
            flow = ActionFlow.PAY_BUSINESS
        )
        val withdrawIntent = buildActionIntent(
            this,
            context,
            type = ActionType.NATIVE,
            flow = ActionFlow.WITHDRAW_CASH
        )

        // The id strings identify each shortcut to the system; the same text resource fills both
        // the short and long label, so a change to one string shows in both.
        val payMerchantShortcut = ShortcutInfo.Builder(context, "pay_merchant")
            .setShortLabel(context.getString(R.string.app_shortcut_pay_merchant))
            .setLongLabel(context.getString(R.string.app_shortcut_pay_merchant))
            .setIcon(
                Icon.createWithResource(context, R.drawable.ic_action_merchant)
            )
            .setIntent(payMerchantIntent)
            .build()

        val payPersonShortcut = ShortcutInfo.Builder(context, "pay_person")
            .setShortLabel(context.getString(R.string.app_shortcut_pay_person))
            .setLongLabel(context.getString(R.string.app_shortcut_pay_person))
            .setIcon(
                Icon.createWithResource(context, R.drawable.ic_action_payperson)
            )
            .setIntent(payPersonIntent)
            .build()

        // The id pay_bill is paired with the PAY_BUSINESS intent and a home-screen label resource
        // rather than an app_shortcut_ string, so id, flow and label names do not line up.
        val payBillShortcut = ShortcutInfo.Builder(context, "pay_bill")
            .setShortLabel(context.getString(R.string.home_pay_by_mpesa_label))
            .setLongLabel(context.getString(R.string.home_pay_by_mpesa_label))
            .setIcon(
                Icon.createWithResource(context, R.drawable.ic_action_business)
            )
            .setIntent(payBusinessIntent)
            .build()

        val withdrawCashShortcut = ShortcutInfo.Builder(context, "withdraw_cash")
            .setShortLabel(context.getString(R.string.app_shortcut_withdraw_cash))
            .setLongLabel(context.getString(R.string.app_shortcut_withdraw_cash))
            .setIcon(
                Icon.createWithResource(context, R.drawable.ic_action_atm)
            )
            .setIntent(withdrawIntent)
            .build()

        // The argument order fixes the order of the returned list: merchant, person, bill, then
        // withdraw cash.
        return listOfVarargs(
            payMerchantShortcut,
            payPersonShortcut,
            payBillShortcut,
            withdrawCashShortcut
        )
    }

    /**
     * A null flow or extra is passed on to buildActionIntent unchanged.
     */
    override fun buildIntent(
        context: Context,
        actionType: ActionType,
        flow: ActionFlow?,
        key: String?,
        label: String?
    ): Intent = buildActionIntent(this, context, actionType, flow, key, label)
}
