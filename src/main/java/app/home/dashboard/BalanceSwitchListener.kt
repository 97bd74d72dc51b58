/*
 * Reacts to the balance switch. Turning it on sends a customer balance query and sets the state to
 * Loading. Turning it off sets the state to Hidden. BalanceObserver then redraws the balance area
 * from that state.
 */
package app.home.dashboard

import android.widget.CompoundButton
import app.service.ServiceRequest
import app.util.performActionRequest

internal class BalanceSwitchListener(private val homeFragment: HomeFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            HomeFragment.viewModelOf(homeFragment).apply {
                performActionRequest(
                        requestType = ServiceRequest.RequestType.QUERY_CUSTOMER_BALANCE,
                        extras = hashMapOf("sendActivationToken" to false.toString())
                )
                balanceState.value = HomeViewModel.Balance.Loading
            }
        } else {
            HomeFragment.viewModelOf(homeFragment).apply {
                balanceState.value = HomeViewModel.Balance.Hidden
            }
        }
    }
}
