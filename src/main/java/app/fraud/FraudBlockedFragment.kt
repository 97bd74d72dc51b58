/*
 * Fills the base error screen with the fraud-blocked title and message strings and a phone-call
 * icon.
 */
package app.fraud

import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class FraudBlockedFragment : ErrorFragmentBase(
    customTag = "FraudBlocked"
){

    override fun getTitle(): String = getString(R.string.fraud_blocked_title)

    override fun getMessage(): CharSequence = getString(R.string.fraud_blocked_message)

    override fun getIconRes(): Int =
        R.drawable.ic_phone_call
}
