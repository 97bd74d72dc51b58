package app.client.core.ui.screens.onboarding.accountactivation

import android.os.Bundle
import android.view.View
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

/**
 * The error screen of the activation screens. Its one button closes the hosting activity.
 */
class ErrorFragment : ErrorFragmentBase("ActivationError") {

    companion object {
        private const val ARGUMENT_ERROR_TYPE = "argument_error_type"

        fun newInstance(errorType: ErrorType): ErrorFragment {
            return ErrorFragment().apply {
                arguments = Bundle().apply { putString(ARGUMENT_ERROR_TYPE, errorType.name) }
                appendTagSuffix(errorType.name)
            }
        }
    }

    private val errorType: ErrorType by lazy {
        ErrorType.valueOf(requireArguments().getString(ARGUMENT_ERROR_TYPE, ErrorType.ACTIVATION_FAILED.name))
    }

    override fun getIconRes(): Int = android.R.drawable.ic_dialog_alert

    override fun getTitle(): String = when (errorType) {
        ErrorType.ACTIVATION_FAILED -> getString(R.string.account_activation_failed_title)
        ErrorType.WRONG_STATE -> getString(R.string.account_activation_wrong_state_title)
    }

    override fun getMessage(): CharSequence = when (errorType) {
        ErrorType.ACTIVATION_FAILED -> getString(R.string.account_activation_failed_message)
        ErrorType.WRONG_STATE -> getString(R.string.account_activation_wrong_state_message)
    }

    override fun getPrimaryButton(): InfoButton = InfoButton(
        ButtonStyle.CONFIRMATION,
        getString(R.string.account_activation_close),
        View.OnClickListener { activity?.finish() }
    )
}
