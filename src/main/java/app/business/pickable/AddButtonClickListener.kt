package app.business.pickable

import android.view.View
import app.livedata.Event

/**
 * Does nothing without a selection or when it fails validation. Otherwise it keeps the selection
 * as a favourite, posts an add-result event of 0, then clears the selection.
 */
class AddButtonClickListener(val fragment: AddFavouriteBusinessFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewModel.selectedContact?.let { contact ->
            if (fragment.viewModel.isValidContact(contact)) {
                fragment.viewModel.addFavourite(contact)
                fragment.viewModel.addResults.value = Event(0)
                fragment.viewModel.clearSelection()
            }
        }
    }
}
