package app.movemoney.viewmodel2

import androidx.lifecycle.LiveData
import app.config.entity.ContactBean
import app.config.entity.ContactBean.ContactType
import app.config3.NetworkFlavors
import app.contacts.FavoritesHelper
import app.contacts.favourites.FavouritesViewModel
import app.miniapp.service.ContactManager
import app.util.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import t.p.t_2

class SimpleContactsViewModel(contactManager: ContactManager): FavouritesViewModel(contactManager) {
	init {
		// Register for when contacts are added or changed
		EventBus.getDefault().register(this)
	}

	/**
	 * This is set only by loadFavourites. Reading it earlier, e.g. through getFavouriteLimit,
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var itemType: ContactType

	/**
	 * Live data for the list of contacts
	 */
	val contactsSource : t_2<List<ContactBean>> = t_2()
	val contacts: LiveData<List<ContactBean>> = contactsSource
	private var contactList = listOf<ContactBean>()

	/**
	 * The maximum number of items that can be stored.
	 */
	override fun getFavouriteLimit() = when (itemType) {
		ContactType.CONTACT -> FavoritesHelper.instance.getMaxFavoriteCount()
		else                -> FavoritesHelper.instance.getMaxContactCount()
	}

	/**
	 * Can store this value (i.e. just reached the limit)
	 */
	override fun canAddFavourite(): Boolean {
		// If TRUE to test using limits, otherwise enable all
		val limit = when (itemType) {
			// Both branches give the same limit: 2 in that environment, otherwise 190.
			ContactType.CONTACT -> if (NetworkFlavors.isWitDevGooglePlayEnv) 2 else 190
			else                -> if (NetworkFlavors.isWitDevGooglePlayEnv) 2 else 190
		}
		// This is true only at exactly one below the limit. With limit 190, page 189 passes, while
		// page 190 or more fails.
		return page + 1 == limit
	}

	/**
	 * Can remove this value (i.e. just reached the limit)
	 */
	override fun canRemoveFavourite(): Boolean = page >= getFavouriteLimit()

	override fun isFavourite(): Boolean = page < getFavouriteLimit()

	fun containsContact(contact: ContactBean): Boolean {
		// Matches by ContactBean equality against the last loaded list, not the full contacts.
		return contactList.any { it == contact }
	}

	/**
	 * Load a list of contact favourites or contacts depending on the supplied type
	 */
	fun loadFavourites(type: ContactType) {

		getLogger().debug("loadFavourites type: $type")

		// Save the type for future
		itemType = type

		// Load favourites
		t.b.a.j.i
			.R0(this)
			.launch {

				// Load favourites from contacts!
				val list = FavoritesHelper.getFavoriteContacts().filter {
					it.contactType == type
				}

				// page follows the filtered count, so the limit checks reflect the list just
				// loaded.
				this@SimpleContactsViewModel.contactList = list
				page = this@SimpleContactsViewModel.contactList.count()

				// Update source
				this@SimpleContactsViewModel.contactsSource.n(this@SimpleContactsViewModel.contactList)
			}
	}

	/**
	 * Received when the background task loading contacts has completed
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	override fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent) {
		getLogger().debug("handleEvent ContactsUpdatedEvent")

		when (contactsUpdatedEvent.contactType) {
			ContactType.CONTACT, ContactType.COMPANY -> {

				getLogger().debug("handleEvent Updating contacts lists")

				// Reload only when a type was set before
				if (this::itemType.isInitialized) {
					loadFavourites(itemType)
				} else {
					getLogger().warn("loadAllSources nothing loaded, because the source type was not set")
				}
			}
			else                                     -> {
				// Not interested!
			}
		}
	}

	/**
	 * Pairs with the register in init, so the bus no longer holds or calls this view model.
	 */
	override fun onCleared() {
		// Stop receiving contact updates
		EventBus.getDefault().unregister(this)
	}

}
