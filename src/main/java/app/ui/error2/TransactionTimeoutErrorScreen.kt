/*
 * Shows a transaction-timeout warning with a single acknowledge button that returns a result and
 * closes the activity.
 */
package app.ui.error2

import android.app.Activity
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class TransactionTimeoutErrorScreen : ErrorFragmentBase("TransactionTimeoutError") {

    override fun getIconRes(): Int =
        R.drawable.ic_warning

    override fun getTitle(): String =
        getString(R.string.error_transaction_timeout_title)

    override fun getMessage(): CharSequence =
        getString(R.string.error_transaction_timeout_description)

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title)) {
                // RESULT_FIRST_USER is 1. This is the only result code the screen sets, so the
                // caller always receives 1 when the user leaves through this button.
                activity?.setResult(Activity.RESULT_FIRST_USER)
                activity?.finish()
            }

    override fun hasMenu(): Boolean = true

}
