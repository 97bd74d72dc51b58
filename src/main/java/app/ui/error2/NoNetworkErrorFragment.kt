/*
 * Shows the no-network error with a try-again button and a choose-network button. It passes the
 * same base tag as InvalidMsisdnErrorFragment. Each button finishes the hosting activity with a
 * distinct result code for the caller to act on.
 */
package app.ui.error2

import android.app.Activity
import android.view.View
import androidx.annotation.DrawableRes
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import com.ixvoza.mpesa.R

internal class NoNetworkErrorFragment : ErrorFragmentBase("InvalidNetworkError") {

    override fun getTitle(): String = getString(R.string.error_no_detected_network_title)

    override fun getMessage(): CharSequence = getString(R.string.error_no_detected_network_description)

    @DrawableRes
    override fun getIconRes(): Int = R.drawable.ic_network

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transaction_generic_try_again), View.OnClickListener {
                // RESULT_FIRST_USER is 1, so try-again returns 10.
                activity?.setResult(Activity.RESULT_FIRST_USER + 9)
                activity?.finish()
            })

    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.NEUTRAL, getString(R.string.error_no_detected_network_choose_network), View.OnClickListener {
                // Returns 9, one below the try-again code; keep both distinct so the caller can
                // tell them apart.
                activity?.setResult(Activity.RESULT_FIRST_USER + 8)
                activity?.finish()
            })

    override fun hasMenu(): Boolean = true

}
