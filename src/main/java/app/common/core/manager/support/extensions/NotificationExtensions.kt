package app.common.core.manager.support.extensions

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.util.formatAmountAndCurrency
import java.math.BigDecimal

/** An amount as shown to the user, with the configured separators and the currency. */
fun formatAmount(amount: Double): String = BigDecimal.valueOf(amount).toPlainString().formatAmountAndCurrency()

/** Posts notification under notificationId, replacing any notification already shown under it. */
fun showNotification(notification: Notification, context: Context, notificationId: Int) {
    NotificationManagerCompat.from(context).notify(notificationId, notification)
}
