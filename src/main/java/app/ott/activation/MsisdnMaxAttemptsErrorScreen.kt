/*
 * Error screen for too many phone number attempts, with a try-again button that closes the host
 * activity and a customer support link whose action depends on the build flavour.
 */
package app.ott.activation

import app.config3.NetworkFlavors
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

internal class MsisdnMaxAttemptsErrorScreen : ErrorFragmentBase(customTag = "MsisdnMaxAttemptsError") {

    override fun onStarted() {
        // No need for any action here
    }

    override fun getIconRes(): Int = R.drawable.ic_warning

    override fun getTitle(): String = getString(R.string.ott_msisdn_max_attempts_error_title)

    override fun getMessage(): CharSequence = getString(R.string.ott_msisdn_max_attempts_error_message)

    /**
     * activity?. makes the button do nothing when the fragment has no activity.
     */
    override fun getPrimaryButton(): InfoButton = InfoButton(
        type = ButtonStyle.CONFIRMATION,
        text = getString(R.string.dialog_button_try_again),
        action = { activity?.finish() }
    )

    /**
     * Mozambique builds open web chat and Tanzania builds open the support screen; other flavours
     * still show the link, but NoOpClickListener makes tapping it do nothing.
     */
    override fun createBottomLink(): InfoLink? {
        val onClickListener = when {
            NetworkFlavors.isMozambiqueApp() -> ErrorButtonListener(this, ErrorMode.OPEN_CHAT)
            NetworkFlavors.isTanzaniaApp() -> ErrorButtonListener(this, ErrorMode.OPEN_CUSTOMER_SUPPORT_SCREEN)
            else -> NoOpClickListener
        }
        return InfoLink(
            text = getString(R.string.contact_customer_support_button),
            action = onClickListener
        )
    }

    override fun onDestroyView() {
        // No need for any action here
        super.onDestroyView()
    }
}
