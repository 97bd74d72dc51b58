/*
 * Shows the invalid MSISDN error with a single edit button that finishes the hosting activity with
 * a result code; ErrorFragmentBase receives title, message and icon through these overrides.
 */
package app.ui.error2

import android.app.Activity
import android.view.View
import androidx.annotation.DrawableRes
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import com.ixvoza.mpesa.R

internal class InvalidMsisdnErrorFragment : ErrorFragmentBase("InvalidNetworkError") {

    override fun getTitle(): String = getString(R.string.error_invalid_msisdn_title)

    override fun getMessage(): CharSequence = getString(R.string.error_invalid_msisdn_description)

    @DrawableRes
    override fun getIconRes(): Int = R.drawable.ic_dialer

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_invalid_msisdn_edit), View.OnClickListener {
                // RESULT_FIRST_USER is 1, so this returns 3, the same code NoTokenErrorFragment
                // returns.
                activity?.setResult(Activity.RESULT_FIRST_USER + 2)
                activity?.finish()
            })

    override fun hasMenu(): Boolean = true

}
