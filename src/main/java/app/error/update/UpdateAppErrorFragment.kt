/*
 * Builds the error screen that asks the user to update the app. Its one confirmation button is
 * supplied as the secondary button, since no primary button is overridden. On tap, the button
 * calls openPlayStore on the hosting activity, and requireActivity throws if the fragment is
 * detached.
 */
package app.error.update

import app.ui.error.ErrorFragmentBase
import app.util.openPlayStore
import com.ixvoza.mpesa.R

class UpdateAppErrorFragment : ErrorFragmentBase("UpdateApp") {

    override fun onStarted() {
        // Nothing to do here
    }

    override fun getTitle(): String {
        return getString(R.string.app_not_whitelisted_error_title)
    }

    override fun getMessage(): CharSequence {
        return getString(R.string.app_not_whitelisted_error_description)
    }

    override fun getIconRes(): Int {
        return R.drawable.ic_update
    }

    override fun getSecondaryButton(): InfoButton {
        return InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.app_not_whitelisted_error_button)) { _ ->
            requireActivity().openPlayStore()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
