/*
 * Toggles the contact's favourite status based on the icon's current selected state. It then has
 * the fragment redraw the button, which updates the icon's selection and sets a new listener.
 */
package app.calmelin.done

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.config.entity.ContactBean

internal class FavouriteClickListener(
    private val favouritesIcon: AppCompatImageView,
    private val fragment: MoveMoneyDoneFragment,
    isSelected: Boolean,
    private val contact: ContactBean,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (favouritesIcon.isSelected) {
            fragment.formViewModel.removeFavourite(contact)
        } else {
            fragment.formViewModel.addFavourite(contact)
        }
        fragment.updateFavouritesButton(actionType, contact)
    }
}
