/*
 * The failure kind goes into the arguments bundle as its enum ordinal and is read back lazily. It
 * decides both the message shown and the result code set on the host activity. The OK button then
 * finishes that activity.
 */
package app.dashboard.ministatements

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import com.ixvoza.mpesa.R

/**
 * Error screen shown when the mini statements could not be retrieved or their PDF could not be downloaded.
 */
class MiniStatementsErrorFragment : ErrorFragmentBase("MiniStatementsError") {

    companion object {
        /** Stores the type's ordinal under "argument_error_type", the key errorType reads back. */
        fun newInstance(errorType: ErrorType) = MiniStatementsErrorFragment().apply {
            arguments = Bundle().apply { putInt("argument_error_type", errorType.ordinal) }
        }
    }

    /**
     * With no arguments the result falls back to RETRIEVE. A missing key reads as 0, which is
     * RETRIEVE's ordinal, and any negative value is filtered out to the same fallback.
     */
    private val errorType: ErrorType by lazy {
        arguments?.getInt("argument_error_type")
            ?.takeIf { it >= 0 }
            ?.let { ErrorType.values()[it] }
            ?: ErrorType.RETRIEVE
    }

    override fun onStarted() {

    }

    override fun getIconRes() = R.drawable.ic_warning

    override fun getTitle(): String = getString(R.string.generic_error_title)

    override fun getMessage(): CharSequence = when (errorType) {
        ErrorType.RETRIEVE -> getString(R.string.error_unable_to_retrieve_mini_statements_description)
        ErrorType.DOWNLOAD -> getString(R.string.error_unable_to_download_mini_statements_pdf_description)
    }

    override fun getPrimaryButton(): InfoButton? = InfoButton(
        ButtonStyle.CONFIRMATION,
        getString(R.string.error_transactions_ok_title),
        View.OnClickListener {
            // A retrieval failure returns the custom code RESULT_FIRST_USER + 4, which is 5. A
            // download failure returns RESULT_OK. The activity finishes in both cases.
            when (errorType) {
                ErrorType.RETRIEVE -> activity?.setResult(Activity.RESULT_FIRST_USER + 4)
                ErrorType.DOWNLOAD -> activity?.setResult(Activity.RESULT_OK)
            }
            activity?.finish()
        }
    )

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hasMenu() = true
}
