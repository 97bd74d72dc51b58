/*
 * Fills the shared error-screen layout with activation instructions: a phone icon, a title, a
 * description, a back arrow and one neutral button that opens the dialer with the activation
 * number.
 */
package app.onboarding

import app.support.SupportLauncher
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class ActivationInstructionsFragment : ErrorFragmentBase("ActivationInstructions") {
    override fun getIconRes(): Int {
        return R.drawable.ic_phone_call
    }

    override fun getTitle(): String {
        return getString(R.string.onboarding_activate_your_account_title)
    }

    override fun getMessage(): CharSequence {
        return getString(R.string.onboarding_activate_your_account_description)
    }

    override fun getPrimaryButton(): InfoButton? {
        return InfoButton(
            ButtonStyle.NEUTRAL,
            getString(R.string.onboarding_activate_your_account_button_call_number)
        ) {
            // requireContext is resolved when the button is tapped and throws if the fragment is
            // no longer attached.
            SupportLauncher.dialNumber(
                requireContext(),
                getString(R.string.onboarding_activation_number)
            )
        }
    }

    override fun showsBackArrow(): Boolean {
        return true
    }
}
