/*
 * Routes incoming Firebase Cloud Messaging data messages by their responseType field. When the
 * field names a NotificationType, the payload JSON is parsed with Gson. A money request becomes a
 * prefilled pay-person request, shown as a notification that opens the splash screen. A push
 * notification is parsed into an ActionNotification and handed to NotificationHelper. Any other
 * responseType, including a missing one, falls through to the superclass handler, and messageType
 * is a field reassigned at the start of every message.
 */
package com.ixvoza.mpesa.v2.firebasemessaging

import android.app.PendingIntent
import android.content.Intent
import app.fcm.FcmService
import app.logging.Logger
import app.common.core.manager.support.extensions.formatAmount
import app.util.injectLogger
import app.common.core.manager.support.extensions.showNotification
import d.a.a.a.notification.NotificationType
import app.dashboard.ActionNotification
import app.movemoney.type.AppType
import app.movemoney.type.MoveMoneyType
import d.a.a.a.a.b.f.prefilled.PreFilledRequest
import d.a.a.a.a.b.f.prefilled.RequestMoney
import app.common.core.ui.screens.notifications.NotificationHelper
import app.common.core.ui.screens.notifications.NotificationHelper.AppNotification
import app.feature.FeatureToggles.DeviceConfig
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity

class AppFirebaseMessagingService : FcmService() {
    private val loggerDelegate = injectLogger()
    private var messageType = ""

    val logger: Logger by loggerDelegate

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage)
    {
        val data = remoteMessage.data
        messageType = data.get("responseType") ?: ""  // PUSH_NOTIFICATION / NOTIFICATION_REQUEST_MONEY


        logger.info("onMessageReceived messageType=$messageType")

        // The let block yields Unit for any matching type, so the run fallback fires only when no
        // NotificationType name matches. A matching message with no payload, or with a type that
        // neither branch handles, is dropped without reaching the superclass.
        NotificationType.values().firstOrNull { it.name == messageType }?.let {

                    val jsonString = data["payload"]

                    if (jsonString != null) {


                        if (messageType == NotificationType.NOTIFICATION_REQUEST_MONEY.name) {

                            // Fails with a NullPointerException if the payload does not parse
                            val requestMoney = Gson().fromJson(jsonString, RequestMoney::class.java)!!
                            // A null msisdn becomes an empty string, the amount is copied
                            // unchanged, and the request is fixed to a native pay-person flow.
                            val sendMoneyRequest = PreFilledRequest.PreFilledRequestData(
                                msisdn = requestMoney.msisdn.orEmpty(),
                                amount = requestMoney.amount,
                                requestType = MoveMoneyType.PayPerson,
                                flowType = AppType.Native)
                            logger.verbose("processNotification SendMoneyRequest=$sendMoneyRequest")

                            with(this.applicationContext) {

                                val notificationType = AppNotification.RequestMoney

                                // When DeviceConfig reports notifications as disabled, the parsed
                                // request has already been logged and is then discarded without
                                // showing anything.
                                if (DeviceConfig.isNotificationEnabled()) {
                                    val requestMoneyText = this.getString(R.string.money_request_notification_title)
                                    val requestMoneyExtended = this.getString(R.string.money_request_notification_description)

                                    val notificationTitle = requestMoneyText
                                    // The description string is used as a format pattern, filled
                                    // first with the msisdn and then with the amount as rendered
                                    // by formatAmount.
                                    val notificationText = String.format(requestMoneyExtended, sendMoneyRequest.msisdn, formatAmount(sendMoneyRequest.amount))


                                    // Creates an Intent for the Activity
                                    val splashScreenIntent = Intent(this, SplashscreenActivity::class.java).apply {
                                        // The whole prefilled request travels to the launched
                                        // splash screen under the preFilledRequest key.
                                        putExtra("preFilledRequest", sendMoneyRequest)
                                    }

                                    // Creates the PendingIntent
                                    val pendingIntent = PendingIntent.getActivity(this,
                                            0,
                                            splashScreenIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                                    val moneyRequestNotification =
                                            NotificationHelper.buildNotification(context = this,
                                                    title = notificationTitle,
                                                    text = notificationText,
                                                    pendingIntent = pendingIntent)

                                    // Every money request is posted with the single id taken from
                                    // AppNotification.RequestMoney.
                                    showNotification(notification = moneyRequestNotification, context = this,
                                            notificationId = notificationType.id)
                                }
                            }
                        }
                        else if (messageType == NotificationType.PUSH_NOTIFICATION.name) {
                            // The parsed ActionNotification is logged at verbose level and then
                            // passed, together with the application context, to
                            // NotificationHelper.
                            val action = Gson().fromJson(jsonString, ActionNotification::class.java)
                            logger.verbose("processNotification ActionNotification=$action")

                            with(this.applicationContext) {

                                NotificationHelper.showNotificationForActionNotification(
                                        context = this, action = action)
                            }
                        }
                    }
        }

                ?: run {
                    super.onMessageReceived(remoteMessage)
                }

    }

}
