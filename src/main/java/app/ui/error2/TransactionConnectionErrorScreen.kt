package app.ui.error2

import android.app.Activity
import app.movemoney.type.MoveMoneyType
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class TransactionConnectionErrorScreen : ErrorFragmentBase("TransactionConnectionError") {

    companion object {

        private const val ARG_TRANSACTION_TYPE = "ARG_TRANSACTION_TYPE"
    }

    private val transactionType: String by lazy { arguments?.getString(ARG_TRANSACTION_TYPE, "") ?: "" }

    override val iconRes: Int
        get() = R.drawable.ic_warning

    override val title: String
        get() = getString(R.string.generic_connection_error_title)

    override val message: CharSequence
        get() = getString(R.string.error_request_generic_description)

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transaction_generic_try_again)) {
                activity?.setResult(Activity.RESULT_FIRST_USER + 1)
                activity?.finish()
            }

    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.NEUTRAL,
                    getString(
                            when (transactionType) {
                                MoveMoneyType.RequestMoney.name, MoveMoneyType.SendToMany.name -> R.string.request_money_cancel_request_button
                                else -> R.string.error_transaction_generic_cancel_payment_title
                            })
            ) {
                activity?.setResult(Activity.RESULT_FIRST_USER)
                activity?.finish()
            }

    override fun hasMenu(): Boolean = true
}
