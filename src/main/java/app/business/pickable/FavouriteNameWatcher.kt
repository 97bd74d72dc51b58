/*
 * Copies each edit of the favourite name field into the selected contact's label, then revalidates
 * the selection and logs the new text.
 */
package app.business.pickable

import android.text.Editable
import android.text.TextWatcher
import app.util.orEmpty2

class FavouriteNameWatcher(val fragment: AddFavouriteBusinessFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // With no selection nothing is stored, but validation still runs.
        fragment.viewModel.selectedContact?.label = s?.run { this.toString() }.orEmpty2()
        fragment.viewModel.validateSelection()
        fragment.logger.debug("addTextChangedListener favouriteName  $s")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
