/*
 * Shows a warning that a transaction was not reversed, with a single button that closes the
 * activity.
 */
package app.ui.error2

import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class TransactionNotReversedErrorScreen : ErrorFragmentBase("TransactionNotReversedErrorFragment") {

    override fun getIconRes(): Int =
        R.drawable.ic_warning

    override fun getTitle(): String =
        getString(R.string.error_transaction_not_reversed_title)

    override fun getMessage(): CharSequence =
        getString(R.string.error_transaction_not_reversed_description)

    /**
     * Only a secondary button is supplied, and it finishes without calling setResult, so the
     * caller sees whatever result was set earlier, if any.
     */
    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.ott_msisdn_error_button)) {
                activity?.finish()
            }

    override fun hasMenu(): Boolean = true

}
