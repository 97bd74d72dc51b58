package app.util

import android.content.Context
import android.view.View
import app.config3.NetworkFlavors
import app.dialog.ActionDialogData
import app.logging.LoggingAware
import app.manager.AppManager
import com.ixvoza.mpesa.R
import unnamed.NavigationClickListener

object ActivationHelper : LoggingAware() {
    enum class ActivationState {
        NONE, NEW_USER, PENDING_USER, BLOCK_USER, MSISDN_BLOCKED
    }

    /**
     * Accepts DD/MM/YYYY for years 1900 to 9999, with the day limited by month. 29/02 passes only
     * when the year's last two digits are a multiple of four.
     */
    val DATE_OF_BIRTH_PATTERN =
        "(^(((0[1-9]|1[0-9]|2[0-8])[/](0[1-9]|1[012]))|((29|30|31)[/](0[13578]|1[02]))|((29|30)[/](0[4,6,9]|11)))[/](19|[2-9][0-9])\\d\\d$)|(^29[/]02[/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)".toRegex()

    /**
     * Four-digit years from 1900 to 2099.
     */
    val YEAR_PATTERN =
        "^(19|20)\\d{2}$".toRegex()

    fun createActionDialogData(
        context: Context,
        icon: Int?,
        title: String? = null,
        description: String?,
        buttonText: String?,
        buttonAction: View.OnClickListener?,
        secondaryText: String?,
        secondaryAction: View.OnClickListener?
    ): ActionDialogData {
        // Flavor checks run in order, so the first matching flavor wins. A null title falls back
        // to a flavor string, or to empty in the default case.
        return when {
            NetworkFlavors.isLsApp() -> {
                ActionDialogData(
                    iconResId = R.drawable.ic_phone_call,
                    title = title ?: context.getString(R.string.call_vodacom_support_title),
                    description = context.getString(R.string.call_vodacom_support_description),
                    primaryButtonText = context.getString(R.string.call_vodacom_support_title),
                    primaryButtonAction = NavigationClickListener(0, context),
                    secondaryButtonText = "",
                    secondaryButtonAction = NoOpClickListener
                )
            }

            NetworkFlavors.isMozambiqueApp() -> {
                ActionDialogData(
                    iconResId = R.drawable.ic_web_chat,
                    title = title ?: context.getString(R.string.contact_vodacom_support_title),
                    description = context.getString(R.string.contact_vodacom_support_description),
                    primaryButtonText = context.getString(R.string.contact_vodacom_button),
                    primaryButtonAction = NavigationClickListener(1, context),
                    secondaryButtonText = "",
                    secondaryButtonAction = NoOpClickListener
                )
            }

            // Offers two call actions: Swahili as the main button and English as the secondary
            // one.
            NetworkFlavors.isTanzaniaApp() -> {
                ActionDialogData(
                    iconResId = R.drawable.ic_phone_call,
                    title = title ?: context.getString(R.string.call_vodacom_support_title),
                    description = context.getString(R.string.call_vodacom_support_description),
                    primaryButtonText = context.getString(R.string.common_call_swahili),
                    primaryButtonAction = NavigationClickListener(2, context),
                    secondaryButtonText = context.getString(R.string.common_call_english),
                    secondaryButtonAction = NavigationClickListener(3, context)
                )
            }

            else -> {
                // For any other flavor, both dialog buttons do nothing.
                ActionDialogData(
                    iconResId = R.drawable.ic_phone_call,
                    title = title ?: "",
                    description = context.getString(R.string.common_error_web_chat_description),
                    primaryButtonText = context.getString(R.string.contact_customer_support_button),
                    primaryButtonAction = NoOpClickListener,
                    secondaryButtonText = "",
                    secondaryButtonAction = NoOpClickListener
                )
            }
        }
    }

    /**
     * Deletes the stored app activation data.
     * @param onFraud when true, further stored entries and state are cleared as well.
     */
    fun resetActivation(onFraud: Boolean = false) {
        logger.debug("resetAppActivation onFraud=$onFraud")

        val storageManager = AppManager.getInstance().analyticsTracker
        // With no storage there is nothing to clear, so the call only logs.
        if (storageManager == null) {
            logger.debug("resetAppActivation storageManager=null, doing nothing.")
        } else {
            // clear the stored activation entries
            storageManager.removeSetting("ms")
            storageManager.hasEntry("")
            storageManager.removeSetting("actkey")
            storageManager.removeSetting("otts")

            // A fraud reset also removes further keys and changes visibility and state, beyond the
            // normal activation entries.
            if (onFraud) {
                storageManager.removeSetting("fpds")
                storageManager.removeSetting("fpupt")
                storageManager.setVisible(false)
                storageManager.isActive()
                storageManager.isReady()
                storageManager.updateState(true)
            }
        }
    }

    /**
     * Compare the input from the user with the stored date of birth
     * @param userInputDoB is composed of DD/MM/YYYY
     */
    fun validateDateOfBirth(userInputDoB: String): Boolean {
        logger.debug("validateDoB userInputDoB=$userInputDoB")
        val appManager = AppManager.getInstance()

        // stored DoB is composed of YYYYMMDD
        val storedDoB = appManager.analyticsTracker.accountConfig?.dateOfBirth.orEmpty()

        // If either side is empty, the check fails before the input is split.
        if (storedDoB.isEmpty() || userInputDoB.isEmpty()) {
            return false
        }

        // Reorders DD/MM/YYYY into YYYYMMDD, e.g. 05/11/1990 becomes 19901105. The comparison is
        // exact, so 5/11/1990 gives 1990115 and fails. Input with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        val parts = userInputDoB.split("/").toTypedArray()
        val userInputDoBParts = parts[2] + parts[1] + parts[0]

        return if (storedDoB == userInputDoBParts) {
            logger.debug("validateDoB success, validDoB=$storedDoB userDoB=$userInputDoBParts")
            true
        } else {
            logger.warning("validateDoB failed")
            false
        }
    }

    /**
     * Clears the SIM identifiers stored for the activation ("riccid", "rimsi"), so a failed
     * attempt does not stay bound to the SIM it was made with.
     */
    fun clearStoredSim() {
        val storageManager = AppManager.getInstance().analyticsTracker ?: return
        storageManager.removeSetting("riccid")
        storageManager.removeSetting("rimsi")
    }

    /**
     * Ends an off-net activation that cannot go on: the stored activation data is cleared as by
     * [resetActivation], so the next start begins again with a new user.
     */
    fun resetActivationState() {
        resetActivation(false)
    }

    /**
     * The one-time code in the text of an SMS that the SMS Retriever handed over: the first group
     * of 4 to 8 digits, for example "1234" in "<#> Your M-Pesa code is 1234 FA+9qCX9VSu". Null
     * when the text holds no such group.
     */
    fun getOtcFromSMS(message: String): String? {
        return Regex("(?<![0-9])[0-9]{4,8}(?![0-9])").find(message)?.value
    }

}
