package app.ui.confirmation.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.config3.NetworkFlavors
import app.dashboard.transaction.form.ItemListener
import app.manager.AppManager
import app.movemoney.model.Addressee
import app.msisdn2.MsisdnUtils
import app.util.isLoggedIn
import app.util.orDefaultString
import com.ixvoza.mpesa.R

/**
 * Holder that represents a transaction target.
 */
abstract class BaseRecipientHolder(
    view: View,
    protected val listener: ItemListener
) : RecyclerView.ViewHolder(view) {

    private fun isTanzaniaOrders(): Boolean {
        return NetworkFlavors.isTanzaniaApp()
    }

    private fun resolveNumberLabel(number: String): String {
        // The result is treated as a network name; empty means no network was matched.
        val countryNetworkCode = listener.applyNameRules(number)

        // Other Mobile network msisdn validation
        val isOtherRegisteredUserInTanzania = (countryNetworkCode.isNotEmpty() && !countryNetworkCode.contains("Vodacom|VodaCom".toRegex(RegexOption.IGNORE_CASE)))

        // A non-empty network name not matching Vodacom (case-insensitive) gets the other-number
        // label in any flavour. An empty one gets it only in the Tanzania app; otherwise the
        // unregistered-user label is used.
        return getStringById(when {
            countryNetworkCode.isEmpty() && isTanzaniaOrders() -> R.string.form_label_contact_other_number

            // Other registered user
            isOtherRegisteredUserInTanzania -> R.string.form_label_contact_other_number

            else -> {
                R.string.confirmation_screen_label_unregistered_user
            }
        })
    }

    /**
     * Order matters: Unregistered is checked before login state, so an unregistered number is
     * never labelled as the user's own.
     */
    fun resolveContactName(msisdn: String, name: String, registrationStatus: Addressee.RegistrationStatus): String {
        return when {
            // If the user is not registered, we use a label for the number
            registrationStatus == Addressee.RegistrationStatus.Unregistered -> resolveNumberLabel(msisdn)

            // User is not logged in
            !isLoggedIn() -> resolveMyNumberLabel(msisdn)

            // If registered, use the name if possible, otherwise a label for the number
            registrationStatus == Addressee.RegistrationStatus.Registered -> name.orDefaultString(resolveNumberLabel(msisdn))

            // Else label the number as ours or another one
            else -> resolveMyNumberLabel(msisdn)
        }
    }

    private fun resolveMyNumberLabel(msisdn : String) : String {
        val userId = AppManager.getInstance().storageManager.userId
        return getStringById(if (MsisdnUtils.isSameMsisdn(msisdn, userId)) {
            R.string.form_label_contact_my_number
        } else {
            R.string.form_label_contact_other_number
        })
    }

    fun getStringById(id: Int): String {
        return itemView.context.getString(id)
    }
}
