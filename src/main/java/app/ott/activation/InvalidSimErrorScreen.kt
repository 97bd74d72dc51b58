/*
 * Error screen for the IncorrectSim validation step, giving the base error fragment a SIM icon, a
 * title, a message and one confirmation button.
 */
package app.ott.activation

import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

internal class InvalidSimErrorScreen: ErrorFragmentBase(customTag = "InvalidSimError") {
    override fun onStarted() {
    }

    override fun getIconRes(): Int = R.drawable.ic_sim

    override fun getTitle(): String = getString(R.string.ott_invalid_sim_error_title)

    override fun getMessage(): CharSequence = getString(R.string.ott_invalid_sim_error_message)

    /**
     * Pressing OK finishes the whole host activity, not just this fragment.
     */
    override fun getPrimaryButton(): InfoButton = InfoButton(
        type = ButtonStyle.CONFIRMATION,
        text = getString(R.string.error_transactions_ok_title),
        action = { requireActivity().finish() }
    )

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
