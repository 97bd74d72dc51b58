/*
 * Shows a no-detected-network error, choosing singular or plural title text from a boolean
 * argument. The same flag decides whether result code 19 is set before leaving, and it is checked
 * in both the done button and the done menu item. For a single number, no result is set here, so
 * the activity returns whatever result was set earlier, if any.
 */
package app.ui.error2

import android.view.MenuItem
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class SendToManyInvalidNetworksScreen : ErrorFragmentBase("SendToManyInvalidNetworks") {

    /**
     * Read once on first access. A missing arguments bundle or a missing key gives false, which
     * selects the single-number title and skips setting a result.
     */
    private val multipleNumbers: Boolean by lazy { arguments?.getBoolean(ARG_MULTIPLE_SENDTYPE) ?: false }

    override fun getIconRes(): Int =
        R.drawable.ic_network

    override fun getTitle(): String =
        getString(if (multipleNumbers) R.string.error_no_detected_networks_title else R.string.error_no_detected_network_title)

    override fun getMessage(): CharSequence =
        getString(R.string.error_no_detected_networks_message)


    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.form_done)) {
                if (multipleNumbers) {
                    activity?.setResult(19)
                }
                activity?.finish()
            }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_done) {
            if (multipleNumbers) {
                activity?.setResult(19)
            }
            activity?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun hasMenu(): Boolean = true

    companion object {

        private const val ARG_MULTIPLE_SENDTYPE = "multiple_numbers"
    }
}
