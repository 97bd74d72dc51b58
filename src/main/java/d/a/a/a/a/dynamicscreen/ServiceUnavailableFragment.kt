/*
 * Shows a service-unavailable error screen by giving ErrorFragmentBase its message, icon, title
 * and an OK button. Both the OK button and the done menu action end the hosting activity, with
 * result codes 1 and 16.
 */
package d.a.a.a.a.dynamicscreen

import android.view.MenuItem
import androidx.annotation.DrawableRes
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import com.ixvoza.mpesa.R

class ServiceUnavailableFragment : ErrorFragmentBase("ServiceUnavailableError") {

    override fun getMessage(): CharSequence = getString(R.string.ds_service_unavailable_message)

    @DrawableRes
    override fun getIconRes() = R.drawable.ic_warning

    override fun getTitle(): String = getString(R.string.ds_service_unavailable_title)

    override fun getSecondaryButton(): InfoButton? =
        InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.dialog_popup_ok_label)) {
            requireActivity()
                    .apply {
                        // The result is set before finish so the code reaches the calling
                        // activity.
                        setResult(1)
                        finish()
                    }
        }

    /**
     * Left empty, so starting this screen triggers no extra work.
     */
    override fun onStarted() {}


    // region Menu

    override fun hasMenu() = true

    override fun markForceDone() {
        super.markForceDone()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                requireActivity().apply {
                    // The done action returns a different code from the OK button, so the caller
                    // can tell them apart.
                    setResult(16)
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // endregion Menu
}
