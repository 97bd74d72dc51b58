/*
 * Updates the home screen's balance area each time the balance state emits. It swaps the spinner
 * for the switch and chooses the balance text from the state. It then writes that text to the
 * balance field. The shared holder keeps the last text, so a Loading emission leaves the previous
 * text on screen.
 */
package app.home.dashboard

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.progressbar.LibProgressBar
import com.calmetra.android.ui.componentsLib.text.LibTextView
import app.util.formatAmountAndCurrency
import kotlin.jvm.internal.Ref

internal class BalanceObserver<T>(private val homeFragment: HomeFragment, private val balance: Ref.ObjectRef<String>) : Observer<T> {
    override fun onChanged(t: T?) {
        homeFragment.requireView().findViewById<LibProgressBar>(R.id.balanceProgressBar).visibility = View.INVISIBLE
        homeFragment.requireView().findViewById<SwitchCompat>(R.id.homeBalanceSwitch).visibility = View.VISIBLE

        // A null value or any unlisted state reaches the else branch and shows the unavailable
        // text.
        when (val state = t as HomeViewModel.Balance?) {
            is HomeViewModel.Balance.Available -> {
                // If the user turned the switch off before the amount arrived, the hidden text is
                // shown instead of the amount.
                balance.element = if (homeFragment.requireView().findViewById<SwitchCompat>(R.id.homeBalanceSwitch).isChecked) state.balance.formatAmountAndCurrency() else homeFragment.getString(R.string.home_balance_hidden)
            }

            is HomeViewModel.Balance.Loading -> {
                // Loading reverses the two lines at the top, so the spinner replaces the switch
                // until the next state arrives.
                homeFragment.requireView().findViewById<LibProgressBar>(R.id.balanceProgressBar).visibility = View.VISIBLE
                homeFragment.requireView().findViewById<SwitchCompat>(R.id.homeBalanceSwitch).visibility = View.INVISIBLE
            }

            is HomeViewModel.Balance.Hidden -> {
                balance.element = homeFragment.getString(R.string.home_balance_hidden)
            }

            else -> {
                balance.element = homeFragment.getString(R.string.balance_unavailable)
            }
        }

        homeFragment.requireView().findViewById<LibTextView>(R.id.homeAccountBalance).text = balance.element
    }
}
