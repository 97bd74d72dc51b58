/*
 * Lists the two kinds of notification the app distinguishes.
 */
package d.a.a.a.notification

enum class NotificationType {
    NOTIFICATION_REQUEST_MONEY,

    PUSH_NOTIFICATION
}
