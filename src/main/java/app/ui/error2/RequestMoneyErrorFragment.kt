/*
 * Shows a request-money error whose title, message and icon depend on an ErrorCode ordinal passed
 * in the arguments. The code is resolved lazily once and then read by each override. Unlike the
 * other error screens, its OK button and done menu item open the dashboard through SupportLauncher
 * instead of setting a result and finishing.
 */
package app.ui.error2

import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import app.config2.AppConfig
import app.core.ErrorCode
import app.support.SupportLauncher
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import com.ixvoza.mpesa.R

internal class RequestMoneyErrorFragment : ErrorFragmentBase("RequestMoneyError") {

    /* Error Type */
    private val errorType: ErrorCode by lazy {
        val extras = arguments
        // UNKNOWN stays only when there are no arguments or the stored index is negative.
        var type = ErrorCode.UNKNOWN
        extras?.let {
            // Bundle.getInt returns 0 when the key is absent, which selects the first ErrorCode
            // constant; any index used must be a valid ordinal of ErrorCode.
            val index = it.getInt("argument_type")
            if (index >= 0) type = ErrorCode.values()[index]
        }
        type
    }

    override fun getTitle(): String {
        // Codes other than the three request-money limits fall through to the generic title;
        // getMessage does the same.
        return when (errorType) {
            ErrorCode.MAX_DAILY_REQUEST_MONEY -> getString(R.string.error_request_money_max_daily_requests_title)
            ErrorCode.MAX_DAILY_USER_REQUEST_MONEY -> getString(R.string.error_request_money_max_individual_requests_title)
            ErrorCode.USER_NOT_ALLOWED_TO_REQUEST_MONEY -> getString(R.string.error_request_money_generic_title)
            else -> getString(R.string.generic_error_title)
        }
    }

    override fun getMessage(): CharSequence {
        return when (errorType) {
            ErrorCode.MAX_DAILY_REQUEST_MONEY -> {
                // The configured daily limit is formatted into the message, so the text follows
                // AppConfig, not a fixed number.
                val maxDailyRequests = AppConfig.getIntValue("REQUEST_MONEY_MAX_DAILY_REQUEST")
                getString(R.string.error_request_money_max_daily_requests_description, maxDailyRequests)
            }
            ErrorCode.MAX_DAILY_USER_REQUEST_MONEY -> getString(R.string.error_request_money_max_individual_requests_description)
            ErrorCode.USER_NOT_ALLOWED_TO_REQUEST_MONEY -> getString(R.string.error_request_money_generic_description)
            else -> getString(R.string.error_request_generic_description)
        }
    }

    @DrawableRes
    override fun getIconRes(): Int = when (errorType) {
        // Only the per-user daily limit gets the clock icon; every other code shows the warning
        // icon.
        ErrorCode.MAX_DAILY_USER_REQUEST_MONEY -> R.drawable.ic_clock
        else -> R.drawable.ic_warning
    }

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title), View.OnClickListener {
                // Opens the dashboard without setting a result or finishing this activity.
                SupportLauncher.openDashboard(requireContext())
            })

    override fun hasMenu(): Boolean = true

    /**
     * The done item does the same as the primary button and returns true to consume the event;
     * other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId != R.id.action_done) super.onOptionsItemSelected(item)
            else {
                SupportLauncher.openDashboard(requireContext())
                true
            }

}
