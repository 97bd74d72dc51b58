/*
 * Shows one of six fixed error screens, picked by an ErrorOrigin kept in the arguments, on the
 * layout that ErrorFragmentBase binds. newInstance writes the origin into the arguments. The lazy
 * errorType reads it back on the first call of any text or button override, so the arguments must
 * be attached before onViewCreated. Each origin selects the title, the message, the primary label
 * and the secondary style. The buttons finish the host activity with a result code that tells the
 * caller how the screen was left.
 */
package app.ui.error

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import app.util.putEnum
import com.ixvoza.mpesa.R

/**
 * A simple Error Screen.
 */
class GenericErrorFragment : ErrorFragmentBase("GenericError") {

    companion object Factory {
        internal const val ARGUMENT_TYPE = "argument_type"

        /**
         * Arguments are attached inside apply before the instance is returned, because errorType
         * reads them through requireArguments, which throws when no Bundle is set.
         */
        fun newInstance(origin: ErrorOrigin): GenericErrorFragment {
            return GenericErrorFragment().apply {
                // must attach arguments
                val args = Bundle()
                args.putEnum(ARGUMENT_TYPE, origin)
                arguments = args
                appendTagSuffix(origin.name)
            }
        }

        /**
         * Order matters because errorType decodes the stored int by position: 0 is CHANGE_PIN and
         * 5 is RESTRICTED_OTHERS, so reordering the constants changes what a saved Bundle decodes
         * to.
         */
        enum class ErrorOrigin {
            CHANGE_PIN,
            SMS_CHANNEL_NOT_AVAILABLE,
            GENERIC,
            NO_CONNECTION,
            RESTRICTED,
            RESTRICTED_OTHERS
        }
    }

    private val errorType: ErrorOrigin by lazy {
        val generic = ErrorOrigin.GENERIC
        // A missing key reads as getInt's default of 0, which is CHANGE_PIN, while a negative
        // value falls back to GENERIC.
        val index = requireArguments().getInt(ARGUMENT_TYPE)
        if (index >= 0) ErrorOrigin.values()[index] else generic
    }

    /**
     * Makes the base inflate menu_error_screen, whose done item acts as a back press.
     */
    override fun hasMenu() = true

    @DrawableRes
    override fun getIconRes(): Int = R.drawable.ic_warning

    override fun getTitle(): String = when (errorType) {
        ErrorOrigin.RESTRICTED -> getString(R.string.ott_restricted_access_title)
        ErrorOrigin.RESTRICTED_OTHERS -> getString(R.string.error_airtime_offnet_users_title)
        ErrorOrigin.SMS_CHANNEL_NOT_AVAILABLE -> getString(R.string.no_data_network_error_title)
        ErrorOrigin.NO_CONNECTION -> getString(R.string.generic_connection_error_title)
        ErrorOrigin.CHANGE_PIN -> getString(R.string.generic_error_title)
        ErrorOrigin.GENERIC -> getString(R.string.generic_error_title)
    }

    override fun getMessage(): CharSequence {
        return when (errorType) {
            ErrorOrigin.CHANGE_PIN -> getString(R.string.error_request_generic_description)
            ErrorOrigin.SMS_CHANNEL_NOT_AVAILABLE -> getString(R.string.no_data_network_error_message)
            ErrorOrigin.NO_CONNECTION -> getString(R.string.error_request_generic_description)
            ErrorOrigin.GENERIC -> getString(R.string.error_request_generic_description)
            ErrorOrigin.RESTRICTED -> getString(R.string.ott_restricted_access_message)
            ErrorOrigin.RESTRICTED_OTHERS -> getString(R.string.error_airtime_offnet_users_description)
        }
    }

    override fun getPrimaryButton(): InfoButton = InfoButton(
            ButtonStyle.CONFIRMATION,
            when (errorType) {
                ErrorOrigin.CHANGE_PIN -> getString(R.string.dialog_button_try_again)
                ErrorOrigin.SMS_CHANNEL_NOT_AVAILABLE -> getString(R.string.no_data_network_error_button)
                ErrorOrigin.NO_CONNECTION -> getString(R.string.dialog_button_try_again)
                ErrorOrigin.GENERIC -> getString(R.string.dialog_button_try_again)
                ErrorOrigin.RESTRICTED -> getString(R.string.no_data_network_error_button)
                ErrorOrigin.RESTRICTED_OTHERS -> getString(R.string.no_data_network_error_button)
            },
            View.OnClickListener {
                // SMS_CHANNEL_NOT_AVAILABLE gives 1, both restricted origins give 3, and
                // CHANGE_PIN, NO_CONNECTION and GENERIC give 2; for example, pressing try again on
                // a NO_CONNECTION screen finishes with 2.
                val code = when (errorType) {
                    ErrorOrigin.SMS_CHANNEL_NOT_AVAILABLE -> 1
                    ErrorOrigin.RESTRICTED,
                    ErrorOrigin.RESTRICTED_OTHERS -> 3
                    else -> 2
                }
                activity?.setResult(code)
                activity?.finish()
            }
    )

    /**
     * NONE makes bindButton hide the button, so cancel appears only for CHANGE_PIN, NO_CONNECTION
     * and GENERIC, although the label and listener are built for every origin.
     */
    override fun getSecondaryButton(): InfoButton = InfoButton(
            when (errorType) {
                ErrorOrigin.CHANGE_PIN -> ButtonStyle.NEUTRAL
                ErrorOrigin.SMS_CHANNEL_NOT_AVAILABLE -> ButtonStyle.NONE
                ErrorOrigin.NO_CONNECTION -> ButtonStyle.NEUTRAL
                ErrorOrigin.GENERIC -> ButtonStyle.NEUTRAL
                ErrorOrigin.RESTRICTED -> ButtonStyle.NONE
                ErrorOrigin.RESTRICTED_OTHERS -> ButtonStyle.NONE
            },
            getString(R.string.dialog_button_cancel),
            View.OnClickListener {
                // Cancel always returns 1, the same code as the SMS_CHANNEL_NOT_AVAILABLE primary
                // button, but that origin hides cancel, so the two never share a screen.
                activity?.setResult(1)
                activity?.finish()
            }
    )
}
