package app.movemoney.viewmodel2

import androidx.lifecycle.LiveData
import app.config.entity.ContactBean
import app.config.entity.ContactBean.ContactType
import app.contacts.FavoritesHelper
import app.contacts.favourites.FavouritesViewModel
import app.miniapp.service.ContactManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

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
	val contactsSource = MutableLiveData<List<ContactBean>>()
	val contacts: LiveData<List<ContactBean>> = contactsSource
	private var contactList = listOf<ContactBean>()

	/**
	 * The maximum number of items that can be stored.
	 */
	override fun getFavouriteLimit() = when (itemType) {
		ContactType.CONTACT -> FavoritesHelper.getMaxFavoriteCount()
		else                -> FavoritesHelper.getMaxContactCount()
	}

	/**
	 * Can store this value (i.e. just reached the limit)
	 */
	override fun canAddFavourite(): Boolean {
		val limit = getFavouriteLimit()
		// This is true only at exactly one below the limit: the next favourite fills it.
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

		logger.debug("loadFavourites type: $type")

		// Save the type for future
		itemType = type

		// Load favourites
		viewModelScope.launch {

				// Load favourites from contacts!
				val list = FavoritesHelper.getFavoriteContacts().filter {
					it.contactType == type
				}

				// page follows the filtered count, so the limit checks reflect the list just
				// loaded.
				this@SimpleContactsViewModel.contactList = list
				page = this@SimpleContactsViewModel.contactList.count()

				// Update source
				this@SimpleContactsViewModel.contactsSource.value = this@SimpleContactsViewModel.contactList
			}
	}

	/**
	 * Received when the background task loading contacts has completed
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	override fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent) {
		logger.debug("handleEvent ContactsUpdatedEvent")

		when (contactsUpdatedEvent.type) {
			ContactType.CONTACT, ContactType.COMPANY -> {

				logger.debug("handleEvent Updating contacts lists")

				// Reload only when a type was set before
				if (this::itemType.isInitialized) {
					loadFavourites(itemType)
				} else {
					logger.warning("loadAllSources nothing loaded, because the source type was not set")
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
