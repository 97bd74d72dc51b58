/*
 * Error screen for a rejected phone number, giving the base error fragment a warning icon, its
 * texts, a confirmation button and a back arrow.
 */
package app.ott.activation

import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

internal class MsisdnErrorScreen : ErrorFragmentBase(customTag = "MsisdnError") {

    override fun onStarted() {
        // No need for any action here
    }

    override fun getIconRes(): Int = R.drawable.ic_warning

    /**
     * Strings are read through requireActivity, which throws if the fragment has been detached by
     * then.
     */
    override fun getTitle(): String = requireActivity().getString(R.string.ott_msisdn_error_title)

    override fun getMessage(): CharSequence = requireActivity().getString(R.string.ott_msisdn_error_message)

    override fun getPrimaryButton(): InfoButton = InfoButton(
        type = ButtonStyle.CONFIRMATION,
        text = requireActivity().getString(R.string.ott_msisdn_error_button),
        action = { requireActivity().finish() }
    )

    override fun onDestroyView() {
        // No need for any action here
        super.onDestroyView()
    }

    override fun showsBackArrow(): Boolean = true
}
