/*
 * Shows the fraud-trusted title, message and unlocked-padlock icon on the base error screen, with
 * one confirmation button.
 */
package app.fraud

import com.ixvoza.mpesa.R
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode

class FraudTrustedFragment : ErrorFragmentBase(
    customTag = "FraudTrusted"
) {

    override fun getTitle(): String = getString(R.string.fraud_trusted_title)

    override fun getMessage(): CharSequence = getString(R.string.fraud_trusted_message)

    override fun getIconRes(): Int
        = R.drawable.ic_padlock_unlock

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<FraudViewModel>() }

    /**
     * A click posts ACTIVE through setFraudState on the activity-shared FraudViewModel, whose
     * fraudStateData observers receive it wrapped in an Event.
     */
    override fun getPrimaryButton(): InfoButton? = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.fraud_trusted_button)) {
        viewModel.setFraudState("ACTIVE")
    }

}
