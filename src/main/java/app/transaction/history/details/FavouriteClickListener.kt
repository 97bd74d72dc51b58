/*
 * Toggles whether the transaction's contact is a favourite when the favourite icon is tapped, then
 * rebinds the favourite button.
 */
package app.transaction.history.details

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.config.entity.ContactBean

internal class FavouriteClickListener(
        private val favouriteIcon: AppCompatImageView,
        private val fragment: PaymentConfirmFragment,
        isFavourite: Boolean,
        private val contactInfo: ContactBean
    ) : View.OnClickListener {
    override fun onClick(v: View) {
        // The icon's selected state, set by bindFavourite, stands for the current favourite state.
        if (favouriteIcon.isSelected) {
            PaymentConfirmFragment.detailsViewModelOf(fragment).removeFavourite(contactInfo)
        } else {
            PaymentConfirmFragment.detailsViewModelOf(fragment).addFavourite(contactInfo)
        }

        // Rebinding refreshes the label and icon and installs a new listener.
        PaymentConfirmFragment.bindFavourite(fragment, contactInfo)
    }

}
