package app.ui.error2

import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class TransactionNotReversedErrorScreen : ErrorFragmentBase("TransactionNotReversedErrorFragment") {

    override val iconRes: Int
        get() = R.drawable.ic_warning

    override val title: String
        get() = getString(R.string.error_transaction_not_reversed_title)

    override val message: CharSequence
        get() = getString(R.string.error_transaction_not_reversed_description)

    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.ott_msisdn_error_button)) {
                activity?.finish()
            }

    override fun hasMenu(): Boolean = true

}
