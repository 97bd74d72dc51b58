package app.ott.activation

import app.core.ErrorCode
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity

/**
 * Attempts observer that will:
 * - Forward users to [ErrorActivity] once the maximum number of OTT activation attempts are
 * reached.
 */
internal class MaxMsisdnAttemptsObserver(private val activity: OttActivationActivity) : (Int) -> Unit {

    /**
     * A count of 3 or more redirects to the error screen, for example after the third failure from
     * handleMsisdnError.
     */
    override fun invoke(currentAttempts: Int) {
        // Only take action if the maximum number of attempts are reached
        if (currentAttempts >= 3) {
            activity.startActivity(
                ErrorActivity.createIntent(activity, ErrorCode.MAX_MSISDN_ATTEMPTS.name, null, null, false)
            )
            // The count is reset after launching, so the next round starts at 0. The reset emits 0
            // here again, which is below the limit and does nothing.
            activity.viewModel.resetAttempts()
        }
    }
}
