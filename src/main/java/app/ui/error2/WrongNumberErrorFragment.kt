/*
 * Builds the error screen for a wrong account, business, agent or bank number, set up through the
 * arguments that the Factory's newInstance writes. The error code and the editable flag are read
 * lazily from those arguments on first use. They then choose the title, the message and the button
 * labels. Both buttons set a result code on the hosting activity and finish it: 3 from the primary
 * button and 1 from the secondary.
 */
package app.ui.error2

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.core.ErrorCode
import app.ui.error.ErrorFragmentBase
import app.util.putEnum
import com.ixvoza.mpesa.R

class WrongNumberErrorFragment : ErrorFragmentBase("ErrorWrongNumber") {

    private val errorTypeKey = "argument_type"
    private val editableKey = "argument_is_editable"

    override fun onStarted() {
        // Nothing to do here
    }

    // Chosen by the ordinal of the ErrorCode
    override fun getTitle(): String {
        // Ordinals follow the declaration order in ErrorCode, so reordering or inserting constants
        // changes which text is shown; any ordinal not listed gets the wrong-number text.
        return when (errorType.ordinal) {
            3, 6 -> getString(R.string.error_transaction_wrong_business_id_title)
            5 -> getString(R.string.error_transaction_wrong_agent_id_title)
            4 -> getString(R.string.error_transaction_wrong_bank_id_title)
            else -> getString(R.string.error_account_wrong_number_title)
        }
    }

    /**
     * Maps the stored Int onto ErrorCode.values(). A negative value falls back to UNKNOWN, while a
     * missing key reads as 0 through getInt and so maps to the first constant.
     */
    private val errorType by lazy {
        arguments?.getInt(errorTypeKey)?.takeIf { it >= 0 }?.let { ErrorCode.values()[it] } ?: ErrorCode.UNKNOWN
    }

    // Chosen by the ordinal of the ErrorCode
    override fun getMessage(): CharSequence {
        return when (errorType.ordinal) {
            3, 6 -> getString(R.string.error_transaction_wrong_business_id_description)
            5 -> getString(R.string.error_transaction_wrong_agent_id_description)
            4 -> getString(R.string.error_transaction_wrong_bank_id_description)
            else -> getString(R.string.error_account_wrong_number_description)
        }
    }

    override fun getIconRes(): Int {
        return R.drawable.ic_warning
    }

    /**
     * Defaults to false both when the fragment has no arguments and when the key is missing.
     */
    private val isEditable by lazy { arguments?.getBoolean(editableKey, false) ?: false }

    override fun getPrimaryButton(): InfoButton {
        // The agent ID label needs the editable flag too; a screen that is not editable always
        // gets the OK label, whatever the error code.
        val title = if (isEditable && errorType == ErrorCode.WRONG_AGENT_ID) {
            getString(R.string.error_edit_agent_id_title)
        } else if (isEditable) {
            getString(R.string.error_account_edit_number_title)
        } else {
            getString(R.string.error_transactions_ok_title)
        }

        val action = View.OnClickListener { _ ->
            activity?.setResult(3)
            activity?.finish()
        }
        return InfoButton(ButtonStyle.CONFIRMATION, title, action)
    }

    override fun getSecondaryButton(): InfoButton {
        // Only the style depends on the editable flag; the title and the action are the same in
        // both cases.
        val buttonStyle = if (isEditable) ButtonStyle.NEUTRAL else ButtonStyle.NONE
        val title = getString(R.string.error_transaction_generic_cancel_payment_title)
        val action = View.OnClickListener { _ ->
            activity?.setResult(Activity.RESULT_CANCELED + 1)
            activity?.finish()
        }
        return InfoButton(buttonStyle, title, action)
    }

    companion object Factory {
        fun newInstance(errorType: ErrorCode, isEditable: Boolean, transactionType: String): WrongNumberErrorFragment {
            val fragment = WrongNumberErrorFragment()
            val args = Bundle()
            // These keys are the same private fields the lazy readers use, so the written and read
            // arguments stay in step.
            args.putEnum(fragment.errorTypeKey, errorType)
            args.putBoolean(fragment.editableKey, isEditable)
            fragment.arguments = args
            // Prepends transactionType to the current tag, so "Pay" with a tag of "X" gives "PayX"
            // and each transaction type gets its own tag.
            fragment.customTag = "$transactionType${fragment.customTag}"

            return fragment
        }
    }

    override fun hasMenu() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
