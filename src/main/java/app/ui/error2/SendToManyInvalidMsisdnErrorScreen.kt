/*
 * Shows an error screen for the invalid-MSISDN case of a send to many recipients, built by
 * overriding the icon, title, message and two button getters of ErrorFragmentBase. Each exit sets
 * a result code on the host activity before leaving, so the caller can tell the choices apart: the
 * edit button returns RESULT_FIRST_USER + 2 (3), while both the cancel button and the done menu
 * item return 19.
 */
package app.ui.error2

import android.app.Activity
import android.view.MenuItem
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class SendToManyInvalidMsisdnErrorScreen : ErrorFragmentBase("SendToManyInvalidMsisdnError") {

    override fun getIconRes(): Int =
        R.drawable.ic_warning

    override fun getTitle(): String =
        getString(R.string.generic_error_title)

    override fun getMessage(): CharSequence =
        getString(R.string.error_invalid_msisdns_description)


    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_invalid_msisdns_edit)) {
                activity?.setResult(Activity.RESULT_FIRST_USER + 2)
                activity?.finish()
            }

    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.NEUTRAL, getString(R.string.dialog_button_cancel)) {
                activity?.setResult(19)
                activity?.finish()
            }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_done) {
            activity?.setResult(19)
            // Sets 19 before handling back, the same code as the cancel button, so the caller gets
            // one result for both ways of dismissing the screen.
            activity?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun hasMenu(): Boolean = true
}
