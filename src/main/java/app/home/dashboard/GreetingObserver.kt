/*
 * Sets the home toolbar title to a greeting with the customer's name, or to a generic greeting
 * when the name is null, empty or blank.
 */
package app.home.dashboard

import androidx.lifecycle.Observer
import com.ixvoza.mpesa.R

class GreetingObserver(private val fragment: HomeFragment) : Observer<String> {

    override fun onChanged(customerName: String?) {
        fragment.homeFragmentToolbar.title =
            if (customerName.isNullOrBlank()) {
                fragment.getString(R.string.home_customer_greeting_unknown)
            } else {
                fragment.getString(R.string.home_customer_greeting, customerName)
            }
    }
}
