package app.miniapp.permission

import android.os.Parcel
import app.movemoney.type.AppType
import app.movemoney.type.MoveMoneyType
import d.a.a.a.a.b.f.prefilled.PreFilledRequest
import d.a.a.a.a.b.f.prefilled.PreFilledRequest.PreFilledRequestData

/**
 * A payment the page asked the app to make through its own payment screens; the result goes back
 * to the page's callback. It opens the move money flow at the confirmation, as any prefilled
 * request (msisdn names the addressee: the number, the business or the till).
 */
sealed class MiniAppRequest(
    override val requestType: MoveMoneyType,
    override val amount: Double,
    override val flowType: AppType,
    override val msisdn: String,
    val callback: String
) : PreFilledRequest() {
    /** What the page asks for: every request the bridge makes today is a payment. */
    open val type: MiniAppRequestType get() = MiniAppRequestType.PAYMENT

    override fun describeContents() = 0

    /** Parcelled as the plain prefilled request it fills in; the page's callback stays behind. */
    override fun writeToParcel(parcel: Parcel, flags: Int) =
        PreFilledRequestData(requestType, amount, flowType, msisdn).writeToParcel(parcel, flags)

    class PayMerchantRequest(type: MoveMoneyType, amount: Double, appType: AppType, val tillNumber: String, callback: String) :
        MiniAppRequest(type, amount, appType, tillNumber, callback)

    class PayBusinessRequest(type: MoveMoneyType, amount: Double, appType: AppType, val businessId: String, val billReference: String, callback: String) :
        MiniAppRequest(type, amount, appType, businessId, callback)

    class PayPersonRequest(type: MoveMoneyType, amount: Double, appType: AppType, msisdn: String, callback: String) :
        MiniAppRequest(type, amount, appType, msisdn, callback)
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
