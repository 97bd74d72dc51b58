/*
 * Shows a vicinity-check error with two exits, each finishing the activity after setting a result.
 * The edit-agent button returns RESULT_FIRST_USER + 2 (3), and the cancel-withdraw button returns
 * RESULT_FIRST_USER (1).
 */
package app.ui.error2

import android.app.Activity
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class VicinityCheckErrorScreen : ErrorFragmentBase("VicinityCheckErrorError") {

    override fun getIconRes(): Int =
        R.drawable.ic_map

    override fun getTitle(): String =
        getString(R.string.error_screen_vicinity_check_title)

    override fun getMessage(): CharSequence =
        getString(R.string.error_screen_vicinity_check_description)

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_edit_agent_id_title)) {
                // Code 3 is the same one the edit buttons on the MSISDN and network screens
                // return.
                activity?.setResult(Activity.RESULT_FIRST_USER + 2)
                activity?.finish()
            }

    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.NEUTRAL, getString(R.string.error_screen_vicinity_check_cancel_withdraw_button)) {
                activity?.setResult(Activity.RESULT_FIRST_USER)
                activity?.finish()
            }

    override fun hasMenu(): Boolean = true
}
