package app.miniapp.permission

import app.movemoney.type.AppType
import app.movemoney.type.MoveMoneyType

/**
 * A payment the page asked the app to make through its own payment screens; the result goes back
 * to the page's callback.
 */
sealed class MiniAppRequest(
    val type: MoveMoneyType,
    val amount: Double,
    val appType: AppType,
    val callback: String
) {
    /** What the page asks for: every request the bridge makes today is a payment. */
    open val requestType: MiniAppRequestType get() = MiniAppRequestType.PAYMENT

    class PayMerchantRequest(type: MoveMoneyType, amount: Double, appType: AppType, val tillNumber: String, callback: String) :
        MiniAppRequest(type, amount, appType, callback)

    class PayBusinessRequest(type: MoveMoneyType, amount: Double, appType: AppType, val businessId: String, val billReference: String, callback: String) :
        MiniAppRequest(type, amount, appType, callback)

    class PayPersonRequest(type: MoveMoneyType, amount: Double, appType: AppType, val msisdn: String, callback: String) :
        MiniAppRequest(type, amount, appType, callback)
}

/**
 * The kinds of mini app request: the three that end the mini app (customer care, the money home
 * screen, a refreshed sign-in), handed to the services screen; and a payment.
 */
enum class MiniAppRequestType {
    TYPE_MINIAPP_REQUEST_CUSTOMER_CARE,
    MINIAPP_REQUEST_MM_HOME,
    MINIAPP_REQUEST_REFRESH_AUTH_TOKEN,
    PAYMENT
}
