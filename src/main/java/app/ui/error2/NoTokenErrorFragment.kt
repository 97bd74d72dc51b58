/*
 * Shows the request-money error for a missing token, with one OK button that finishes the hosting
 * activity with a result code.
 */
package app.ui.error2

import android.app.Activity
import android.view.View
import androidx.annotation.DrawableRes
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import com.ixvoza.mpesa.R

internal class NoTokenErrorFragment : ErrorFragmentBase("NoTokenForMsisdnError") {

    override fun getTitle(): String = getString(R.string.request_money_error_title)

    override fun getMessage(): CharSequence = getString(R.string.request_money_error_description)

    @DrawableRes
    override fun getIconRes(): Int = R.drawable.ic_warning

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.ok), View.OnClickListener {
                // RESULT_FIRST_USER is 1, so this returns 3, matching the edit button of
                // InvalidMsisdnErrorFragment.
                activity?.setResult(Activity.RESULT_FIRST_USER + 2)
                activity?.finish()
            })

    override fun hasMenu(): Boolean = true

}
