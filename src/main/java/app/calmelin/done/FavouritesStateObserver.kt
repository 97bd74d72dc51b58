package app.calmelin.done

import androidx.lifecycle.Observer
import app.config.entity.ContactBean

/**
 * Refreshes the favourites button whenever the favourites list changes.
 */
internal class FavouritesStateObserver<T>(
    private val fragment: MoveMoneyDoneFragment,
    private val actionCount: Int,
    private val contact: ContactBean
) : Observer<T> {
    /**
     * The list itself is unused; the button state is recomputed from formViewModel.
     */
    override fun onChanged(items: T) {
        fragment.updateFavouritesButton(actionCount, contact)
    }
}
