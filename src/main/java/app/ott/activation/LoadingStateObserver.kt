package app.ott.activation

import app.util.ActivationHelper.ActivationState
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import androidx.core.content.ContextCompat

/**
 * Loading state observer that will show / hide the loading dialog and display messages to the user
 * depending on the current state of OTT activation.
 *
 * @param activity the running instance of [OttActivationActivity].
 */
internal class LoadingStateObserver(private val activity: OttActivationActivity) : (Boolean) -> Unit {

    /**
     * Runs on every loading-state change. It reads ottState directly from the view model instead
     * of receiving it as an argument.
     */
    override fun invoke(isLoading: Boolean) {
        // Update Activity's loading state
        // Display loading dialog based on the loading state
        if (isLoading) {
            // Ordinal 2 gets only the base loading text. Every other state adds a second line
            // about the MSISDN. Reordering ActivationState changes which state gets the short
            // text.
            when (activity.viewModel.ottState.ordinal) {
                2 -> activity.showLoadingDialog(activity.getString(R.string.ott_msisdn_loading))
                else -> activity.showLoadingDialog(
                    "${activity.getString(R.string.ott_msisdn_loading)}\n${activity.getString(R.string.ott_msisdn_loading_msisdn)}"
                )
            }
        } else if (!isLoading) {
            // The dialog is dismissed for every state. The error display below applies only to new
            // or pending users.
            activity.dismissLoadingDialog()

            // If activation state is new / pending, show generic error
            when (activity.viewModel.ottState) {
                ActivationState.NEW_USER,
                ActivationState.PENDING_USER -> {
                    // The label turns red and shows the error, the input is flagged, and submit is
                    // disabled. Nothing in this observer clears these again.
                    activity.findViewById<LibTextView>(R.id.msisdnOttLabel)
                        .apply {
                            setTextColor(ContextCompat.getColor(context, R.color.vodafone_red))
                            text = activity.getString(R.string.ott_msisdn_error)
                        }
                    activity.findViewById<LibEditText>(R.id.ottMsisdnInput)
                        .errorState = true
                    activity.findViewById<LibButton>(R.id.ottMsisdnButton)
                        .isEnabled = false
                }
                else -> {
                }
            }
        }
    }
}
