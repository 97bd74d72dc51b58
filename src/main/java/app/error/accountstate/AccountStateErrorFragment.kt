/*
 * Builds the error screen for an account in the wrong state, matching the locked-account screen in
 * message, icon and web chat button, with its own title and tag. The neutral button builds a view
 * intent from the web chat string resource and starts it via startActivitySafely, which needs an
 * attached context.
 */
package app.error.accountstate

import app.support.SupportLauncher
import app.ui.error.ErrorFragmentBase
import app.util.startActivitySafely
import com.ixvoza.mpesa.R

class AccountStateErrorFragment : ErrorFragmentBase("AccountStateErrorWebChat") {

    override fun onStarted() {
        // Nothing to do here
    }

    override fun hasMenu() = true

    override fun getTitle(): String {
        return getString(R.string.account_wrong_state_title)
    }

    override fun getMessage(): CharSequence {
        return getString(R.string.common_error_web_chat_description)
    }

    override fun getIconRes(): Int {
        return R.drawable.ic_web_chat
    }

    override fun getSecondaryButton(): InfoButton {
        return InfoButton(ButtonStyle.NEUTRAL, getString(R.string.contact_vodacom_button)) { _ ->
            val mainIntent = SupportLauncher.buildViewIntent(getString(R.string.mz_support_web_chat))
            startActivitySafely(mainIntent, requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
