/*
 * Handles taps on the placeholder discover card. It looks up the PAY_MERCHANT dynamic screen and,
 * if one exists, posts a BalanceActionRequest through the home view model. The request carries
 * that screen's event id and resolved title; if no screen is found, the tap does nothing.
 */
package app.home.dashboard

import android.view.View
import app.config.entity.DynamicScreenItem
import app.ui.StringResolver
import app.ui.viewmodel.ActionRequestBus
import app.util.getDynamicScreenType
import app.util.orEmpty2
import com.ixvoza.mpesa.v2.MPesaApplication

internal class PayMerchantClickListener(private val homeFragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        getDynamicScreenType(type = DynamicScreenItem.DynamicSectionType.PAY_MERCHANT)?.also {
            val actionName = StringResolver.getString(MPesaApplication.getAppContext(), nameKey = it.nameKey)
            HomeFragment.viewModelOf(homeFragment).postActionRequest(
                ActionRequestBus.DashboardAction.BalanceActionRequest(eventId = it.eventId.orEmpty2(), title = actionName)
            )
        }
    }
}
