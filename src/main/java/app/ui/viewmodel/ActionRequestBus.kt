package app.ui.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import app.movemoney.model.BundleInfo
import app.movemoney.type.MoveMoneyType
import app.qr.QrCode
import app.ui.LoadingState

/**
 * What the screens inside the dashboard ask of it; DashboardViewModel implements it and the
 * screens' view models get it as a parameter. It carries the loading dialog's state, the screen
 * the dashboard is asked to open ([post]), a request handed to that screen ([postRequest]) and
 * the last scanned QR code.
 */
interface ActionRequestBus {

    fun setLoadingState(state: LoadingState)

    /** Sets the loading dialog's text, without showing it. */
    fun showMessage(@StringRes message: Int)

    /** Sets the loading dialog's text and shows it. */
    fun showLoading(@StringRes message: Int)

    fun setProgress(progress: Int)

    /** Asks the dashboard to open the screen for [action]; it becomes the current action. */
    fun post(action: DashboardAction)

    /** Hands [request] to the screen that opens next (read there with [getActionRequest]). */
    fun postRequest(request: ActionRequest)

    fun getActionRequest(): LiveData<ActionRequest?>

    fun getQrCode(): QrCode

    fun setQrCode(qrCode: QrCode)

    /** A screen the dashboard is asked to open. */
    sealed class DashboardAction {
        /** A move money form; [prefilled] when a request handed over with postRequest fills it in. */
        data class DashboardActionMoveMoney(val moveMoneyType: MoveMoneyType, val prefilled: Boolean) : DashboardAction()

        /** The airtime or bundle form, for a bundle when a deep link named one. */
        data class DashboardActionAirtime(val moveMoneyType: MoveMoneyType, val bundle: BundleInfo? = null) : DashboardAction()

        /** The mini app services, opened on the service [serviceId] when there is one. */
        data class DashboardActionServices(val serviceId: String?) : DashboardAction()

        /** The dynamic screen of the promotion event [eventId], titled [title]. */
        data class BalanceActionRequest(val eventId: String, val title: String) : DashboardAction()
    }

    /** Values handed to the screen that opens next. */
    sealed class ActionRequest {
        /** Fills in the form with the addressee and amount of a pre-filled request. */
        data class Balance(val msisdn: String, val amount: Double) : ActionRequest()
    }
}
