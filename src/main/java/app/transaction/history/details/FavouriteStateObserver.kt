/*
 * Rebinds the favourite button on every contacts update; the emitted value itself is ignored.
 */
package app.transaction.history.details

import androidx.lifecycle.Observer
import app.config.entity.ContactBean

internal class FavouriteStateObserver<T>(
        private val fragment: PaymentConfirmFragment,
        private val contactInfo: ContactBean
    ) : Observer<T> {
    override fun onChanged(list: T) {
        PaymentConfirmFragment.bindFavourite(fragment, contactInfo)
    }
}
