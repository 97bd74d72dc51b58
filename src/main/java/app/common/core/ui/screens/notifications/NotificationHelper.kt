package app.common.core.ui.screens.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.common.core.manager.support.extensions.showNotification
import app.dashboard.ActionNotification
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity

/** Builds and shows the notifications of the push messages, on the app's notification channel. */
object NotificationHelper {

    /** The channel AppManager creates at start. */
    private const val CHANNEL_ID = "6E3DE62E-C991-4BEE-992C-07EC189B7333"

    /** The push notifications, each with the id it is shown (and replaced) under. */
    enum class AppNotification(val id: Int) {
        RequestMoney(701),
        PushAction(702)
    }

    /** A notification with title and text that opens pendingIntent when tapped, then goes away. */
    fun buildNotification(context: Context, title: String, text: String, pendingIntent: PendingIntent): Notification =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

    /** Shows a dashboard action sent by push: tapping it starts the app with the action in "dashboardAction". */
    fun showNotificationForActionNotification(context: Context, action: ActionNotification) {
        val intent = Intent(context, SplashscreenActivity::class.java).putExtra("dashboardAction", action)
        val pendingIntent = PendingIntent.getActivity(context, AppNotification.PushAction.id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val title = context.applicationInfo.loadLabel(context.packageManager).toString()
        showNotification(buildNotification(context, title, title, pendingIntent), context, AppNotification.PushAction.id)
    }
}
