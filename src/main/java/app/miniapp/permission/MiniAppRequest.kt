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
    class PayMerchantRequest(type: MoveMoneyType, amount: Double, appType: AppType, val tillNumber: String, callback: String) :
        MiniAppRequest(type, amount, appType, callback)

    class PayBusinessRequest(type: MoveMoneyType, amount: Double, appType: AppType, val businessId: String, val billReference: String, callback: String) :
        MiniAppRequest(type, amount, appType, callback)

    class PayPersonRequest(type: MoveMoneyType, amount: Double, appType: AppType, val msisdn: String, callback: String) :
        MiniAppRequest(type, amount, appType, callback)
}
