/*
 * Shows the search-transaction error with an edit button and a try-again button. Each button
 * finishes the hosting activity with its own result code.
 */
package app.ui.error2

import android.view.View
import androidx.annotation.DrawableRes
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import com.ixvoza.mpesa.R

internal class SearchTransactionErrorFragment : ErrorFragmentBase("SearchTransactionErrorFragment") {

    override fun getTitle(): String = getString(R.string.error_search_transaction_title)

    override fun getMessage(): CharSequence = getString(R.string.error_search_transaction_description)

    @DrawableRes
    override fun getIconRes(): Int = R.drawable.ic_warning

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_search_transaction_edit), View.OnClickListener {
                // Edit returns 14; the try-again button returns 2, so the caller can tell which
                // was chosen.
                activity?.setResult(14)
                activity?.finish()
            })

    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.NEUTRAL, getString(R.string.error_transaction_generic_try_again), View.OnClickListener {
                // Returns 2, which is RESULT_FIRST_USER plus 1.
                activity?.setResult(2)
                activity?.finish()
            })

    override fun hasMenu(): Boolean = true

}
