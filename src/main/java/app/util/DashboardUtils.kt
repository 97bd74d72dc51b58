package app.util

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.config.entity.ActionFlow
import app.config.entity.DynamicScreenItem
import app.manager.AppManager
import app.movemoney.type.MoveMoneyType
import app.ui.viewmodel.ActionRequestBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Compares two values of which either may be null; null comes first. */
fun <T : Comparable<T>> nullSafeCompare(first: T?, second: T?): Int = when {
    first === second -> 0
    first == null -> -1
    second == null -> 1
    else -> first.compareTo(second)
}

/** The same as [nullSafeCompare] with this value first. */
@JvmName("nullSafeCompareTo")
fun <T : Comparable<T>> T?.nullSafeCompare(other: T?): Int = nullSafeCompare(this, other)

/** This date written with [pattern] in [locale]. */
fun Date.formatDate(pattern: String, locale: Locale): String = SimpleDateFormat(pattern, locale).format(this)

/** The id of the bundled drawable named [resourceName]; 0 when there is none. */
fun Context.getDrawableResourceId(resourceName: String): Int =
    resources.getIdentifier(resourceName, "drawable", packageName)

/**
 * Shows [fragment] in [containerViewId] of [fm] in place of the one there, tagged with its class
 * name and put on the back stack unless [addToBackStack] is false; [clearBackStack] first removes
 * every screen put there before.
 */
fun setFragment(fm: AppCompatActivity, containerViewId: Int, fragment: Fragment, clearBackStack: Boolean = false, addToBackStack: Boolean = true) {
    val manager = fm.supportFragmentManager
    if (clearBackStack) manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    val transaction = manager.beginTransaction()
        .replace(containerViewId, fragment, fragment.javaClass.simpleName)
    if (addToBackStack) transaction.addToBackStack(fragment.javaClass.simpleName)
    transaction.commit()
}

/** The first configured dynamic screen of [type]; null when there is none. */
fun getDynamicScreenType(type: DynamicScreenItem.DynamicSectionType): DynamicScreenItem? =
    AppManager.getInstance().storageManager?.getByType(type)?.firstOrNull()

/** Every configured dynamic screen of [type]; empty when there is none. */
fun getDynamicScreens(type: DynamicScreenItem.DynamicSectionType): List<DynamicScreenItem> =
    AppManager.getInstance().storageManager?.getByType(type).orEmpty()

/** Removes from [items] each quick action already among [currentActions] (the same action data). */
fun removeCurrentActions(items: MutableList<app.menu.model.MenuItems.MenuItem>, currentActions: List<app.config.entity.ActionListItem>) {
    val current = currentActions.mapNotNull { it.data }
    items.removeAll { it is app.menu.model.MenuItems.MenuItem.ActionMenuItem && it.actionData in current }
}

/**
 * The dashboard screen that starts [flow]: the mini app services for SERVICES, else the move money
 * (or airtime) form of the matching type. A flow without a form of its own opens none (None).
 */
fun mapTransactionType(flow: ActionFlow?): ActionRequestBus.DashboardAction {
    if (flow == ActionFlow.SERVICES) return ActionRequestBus.DashboardAction.DashboardActionServices(null)
    val type = when (flow) {
        ActionFlow.PAY_PERSON -> MoveMoneyType.PayPerson
        ActionFlow.PAY_BUSINESS -> MoveMoneyType.PayBusiness
        ActionFlow.PAY_MERCHANT -> MoveMoneyType.PayMerchant
        ActionFlow.QR_CODE -> MoveMoneyType.QRCode
        ActionFlow.TOP_UP -> MoveMoneyType.TopUp
        ActionFlow.WITHDRAW_CASH -> MoveMoneyType.WithdrawCash
        ActionFlow.WITHDRAW_ATM -> MoveMoneyType.WithdrawAtm
        ActionFlow.WITHDRAW_AGENT -> MoveMoneyType.WithdrawAgent
        ActionFlow.WITHDRAW_BCI_POS -> MoveMoneyType.WithdrawBciPos
        ActionFlow.PAY_INTO_BANK -> MoveMoneyType.PayIntoBank
        ActionFlow.BUNDLE -> MoveMoneyType.Bundle
        ActionFlow.LUKU -> MoveMoneyType.Luku
        ActionFlow.DSTV -> MoveMoneyType.DsTv
        ActionFlow.GOVERNMENT_BILL -> MoveMoneyType.GovernmentPayment
        ActionFlow.INTERNATIONAL_PAYMENTS -> MoveMoneyType.International
        ActionFlow.BANK_TO_MPESA -> MoveMoneyType.BankToMpesa
        ActionFlow.REQUEST_MONEY -> MoveMoneyType.RequestMoney
        ActionFlow.REVERSE_TRANSACTION -> MoveMoneyType.ReverseTransaction
        ActionFlow.SEND_MONEY_TO_MANY -> MoveMoneyType.SendToMany
        else -> MoveMoneyType.None
    }
    return MoveMoneyType.createModel(type)
}

/** This date falls on the same calendar day as [other]; false when either is null. */
fun Date?.isSameDay(other: Date?): Boolean {
    if (this == null || other == null) return false
    val day = SimpleDateFormat("yyyyMMdd", Locale.US)
    return day.format(this) == day.format(other)
}

/** This amount as shown to the user, without the currency; empty when there is none. */
fun Double?.formatAmount(): String =
    if (this == null) "" else toBigDecimal().toPlainString().formatAmountAndCurrency().removeSuffix(" ${app.config2.AppConfig.currency}")

/** Enables or disables [menuItem], showing a disabled one half transparent. */
fun setMenuItemEnabledAndAlpha(menuItem: android.view.MenuItem, isEnabled: Boolean) {
    menuItem.isEnabled = isEnabled
    menuItem.icon?.alpha = if (isEnabled) 255 else 127
}

/** Posts [notification] under [id], in place of the one posted there before. */
fun showNotification(notification: android.app.Notification, context: Context, id: Int) {
    androidx.core.app.NotificationManagerCompat.from(context).notify(id, notification)
}

/** This moment falls on the same calendar day as [other]. */
fun java.util.Calendar.isSameDay(other: java.util.Calendar): Boolean =
    get(java.util.Calendar.YEAR) == other.get(java.util.Calendar.YEAR) &&
        get(java.util.Calendar.DAY_OF_YEAR) == other.get(java.util.Calendar.DAY_OF_YEAR)
