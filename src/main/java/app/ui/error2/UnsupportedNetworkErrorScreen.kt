/*
 * Shows an unsupported-network error whose message names the network and whose wording depends on
 * the payment type, both read lazily from the arguments. The neutral OK button returns
 * RESULT_FIRST_USER (1), and the confirmation edit-number button returns RESULT_FIRST_USER + 2
 * (3). Unlike its sibling screens, hasMenu returns false here.
 */
package app.ui.error2

import android.app.Activity
import app.ui.error.ErrorFragmentBase
import app.util.orEmpty2
import app.payment.menu.PaymentType
import com.ixvoza.mpesa.R

class UnsupportedNetworkErrorScreen : ErrorFragmentBase("UnsupportedNetworkErrorFragment") {

    companion object {

        private const val ARG_NETWORK = "argument_network"
        private const val ARG_TRANSACTION_TYPE = "argument_transaction_type"
    }

    /**
     * getString with an empty default covers a missing key, while a missing bundle leaves a null
     * that is passed to orEmpty2.
     */
    private val network: String by lazy { arguments?.getString(ARG_NETWORK, "").orEmpty2() }
    /**
     * A missing bundle or key falls back to PAY_PERSON. A stored string that is not a PaymentType
     * name makes valueOf throw IllegalArgumentException on first access, for example when
     * getMessage runs.
     */
    private val transactionType: PaymentType by lazy { PaymentType.valueOf(arguments?.getString(ARG_TRANSACTION_TYPE, PaymentType.PAY_PERSON.name) ?: PaymentType.PAY_PERSON.name) }

    override fun getIconRes(): Int =
        R.drawable.ic_warning

    override fun getTitle(): String =
        getString(R.string.error_transaction_unsupported_network_title)

    override fun getMessage(): CharSequence =
        when (transactionType) {
            PaymentType.TOP_UP -> getString(R.string.error_transaction_unsupported_network_airtime_description, network)
            else -> getString(R.string.error_transaction_unsupported_network_sendmoney_description, network)
        }

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.NEUTRAL, getString(R.string.error_transactions_ok_title)) {
                activity?.setResult(Activity.RESULT_FIRST_USER)
                activity?.finish()
            }

    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_account_edit_number_title)) {
                activity?.setResult(Activity.RESULT_FIRST_USER + 2)
                activity?.finish()
            }

    override fun hasMenu(): Boolean = false

}
