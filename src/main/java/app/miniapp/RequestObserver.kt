package app.miniapp

import androidx.lifecycle.Observer
import app.dashboard.DashboardViewModel
import app.miniapp.permission.MiniAppRequest
import app.miniapp.permission.MiniAppRequestType
import app.pending.PendingRequests
import app.ui.viewmodel.ActionRequestBus
import d.a.a.a.a.b.c.viewmodel.ServicesViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

internal class RequestObserver(private val fragment: MiniAppFragment) : Observer<MiniAppRequest> {
    override fun onChanged(request: MiniAppRequest) {
        when (request.type) {
            MiniAppRequestType.TYPE_MINIAPP_REQUEST_CUSTOMER_CARE,
            MiniAppRequestType.MINIAPP_REQUEST_MM_HOME,
            MiniAppRequestType.MINIAPP_REQUEST_REFRESH_AUTH_TOKEN -> fragment.parentCallback.let {
                it.daldeNixNavigator = request
                it.stepState.value = ServicesViewModel.DaldeNixStep.Closed
            }
            // A payment opens the dashboard's move money flow at its confirmation, with the page's
            // values (the flow takes the pending request); it ends in DashboardActivity.showResult,
            // which hands the result back to this mini app.
            MiniAppRequestType.PAYMENT -> {
                PendingRequests.preFilledRequest = request
                fragment.getSharedViewModel<DashboardViewModel>()
                    .post(ActionRequestBus.DashboardAction.DashboardActionMoveMoney(request.requestType, true))
            }
        }
    }
}
