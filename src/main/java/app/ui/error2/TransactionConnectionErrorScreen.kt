/*
 * Shows a connection error after a transaction attempt, with retry and cancel buttons. A factory
 * stores an optional transaction-type name in the arguments, and that name only changes the cancel
 * button's label. Retry finishes the activity with RESULT_FIRST_USER + 1 (2) and cancel with
 * RESULT_FIRST_USER (1), so the caller can tell the two apart.
 */
package app.ui.error2

import android.app.Activity
import app.movemoney.type.MoveMoneyType
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class TransactionConnectionErrorScreen : ErrorFragmentBase("TransactionConnectionError") {

    companion object {

        private const val ARG_TRANSACTION_TYPE = "ARG_TRANSACTION_TYPE"

        /** transactionType is a MoveMoneyType name; it picks the cancel button's text. */
        fun newInstance(transactionType: String?) = TransactionConnectionErrorScreen().apply {
            arguments = android.os.Bundle().apply { putString(ARG_TRANSACTION_TYPE, transactionType) }
        }
    }

    /**
     * Both a missing bundle and a stored null become an empty string, which matches no
     * MoveMoneyType name and so falls through to the cancel-payment label.
     */
    private val transactionType: String by lazy { arguments?.getString(ARG_TRANSACTION_TYPE, "") ?: "" }

    override fun getIconRes(): Int =
        R.drawable.ic_warning

    override fun getTitle(): String =
        getString(R.string.generic_connection_error_title)

    override fun getMessage(): CharSequence =
        getString(R.string.error_request_generic_description)

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transaction_generic_try_again)) {
                activity?.setResult(Activity.RESULT_FIRST_USER + 1)
                activity?.finish()
            }

    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.NEUTRAL,
                    getString(
                            when (transactionType) {
                                // Names are compared as plain strings, so the stored value must
                                // match the enum name exactly. For example, "SendToMany" gets the
                                // cancel-request label, while "sendToMany" or any other type gets
                                // the cancel-payment label.
                                MoveMoneyType.RequestMoney.name, MoveMoneyType.SendToMany.name -> R.string.request_money_cancel_request_button
                                else -> R.string.error_transaction_generic_cancel_payment_title
                            })
            ) {
                activity?.setResult(Activity.RESULT_FIRST_USER)
                activity?.finish()
            }

    override fun hasMenu(): Boolean = true
}
