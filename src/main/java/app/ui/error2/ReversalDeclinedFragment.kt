/*
 * Shows the reversal-declined error with one OK button that finishes the hosting activity with a
 * result code.
 */
package app.ui.error2

import android.view.View
import androidx.annotation.DrawableRes
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import com.ixvoza.mpesa.R

internal class ReversalDeclinedFragment : ErrorFragmentBase("ReverseDeclinedErrorFragment") {

    override fun getTitle(): String = getString(R.string.error_transaction_reversal_declined_title)

    override fun getMessage(): CharSequence = getString(R.string.error_transaction_reversal_declined_description)

    @DrawableRes
    override fun getIconRes(): Int = R.drawable.ic_cancel

    /**
     * The only button is supplied as the secondary one, styled CONFIRMATION, and returns result
     * 13.
     */
    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.dialog_popup_ok_label), View.OnClickListener {
                activity?.setResult(13)
                activity?.finish()
            })

    override fun hasMenu(): Boolean = true
}
