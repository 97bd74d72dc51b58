package app.miniapp

import androidx.lifecycle.Observer
import app.miniapp.permission.MiniAppRequest
import app.miniapp.permission.MiniAppRequestType
import d.a.a.a.a.b.c.viewmodel.ServicesViewModel

internal class RequestObserver(private val fragment: MiniAppFragment) : Observer<MiniAppRequest> {
    override fun onChanged(request: MiniAppRequest) {
        when (request.requestType) {
            MiniAppRequestType.TYPE_MINIAPP_REQUEST_CUSTOMER_CARE,
            MiniAppRequestType.MINIAPP_REQUEST_MM_HOME,
            MiniAppRequestType.MINIAPP_REQUEST_REFRESH_AUTH_TOKEN -> fragment.parentCallback.let {
                it.daldeNixNavigator = request
                it.stepState.value = ServicesViewModel.DaldeNixStep.Closed
            }
            else -> {
                // TODO: Improve logic to include the generic request handling here.
                TODO("Improve logic to include the generic request handling here")
            }
        }
    }
}
