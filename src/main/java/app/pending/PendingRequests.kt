package app.pending

import app.dashboard.ActionNotification
import d.a.a.a.a.b.f.prefilled.PreFilledRequest

/**
 * Requests carried by the intent that opened the app (for example from a push notification),
 * kept for the process until a screen takes them.
 */
object PendingRequests {
    var preFilledRequest: PreFilledRequest? = null
    var dashboardAction: ActionNotification? = null
}
