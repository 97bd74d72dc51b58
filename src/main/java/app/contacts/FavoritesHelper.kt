/*
 * Reads favourite contacts and organisations from the storage manager's cache, splits them by
 * contact type, and pushes them into a ContactManager, posting EventBus ContactsUpdatedEvent
 * notifications on the postFavoritesEvent path. addOrUpdateFavorites copies cached avatar URLs
 * onto the incoming beans, enqueues each bean to storage, then calls postFavoritesEvent with a
 * type derived from what was saved. Organisation lists are built from configured Business and Bank
 * picker items. applyOrganizationIcons copies their icon and business type onto favourites by
 * matching shortCode. Count limits depend on the restricted-environment flag.
 */
package app.contacts

import app.config.entity.ContactBean
import app.shared.CollectionUtils
import org.greenrobot.eventbus.EventBus
import app.logging.LoggingAware
import app.manager.AppManager
import app.miniapp.service.ContactManager
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

/**
 * Helper object to manage both, contact favorites and organizations favorites.
 */
object FavoritesHelper : LoggingAware() {

    /**
     * Returns all the favorites
     */
    @JvmStatic
    fun getFavoriteContacts(): List<ContactBean> {
        // An entry counts as a favourite when favStatus is anything other than 2; filter returns a
        // new list built from the cache values.
        return AppManager.getInstance().storageManager.getCache().values
                .filter { it.favStatus != 2 }
    }

    @JvmStatic
    fun loadFavorites(contactManager: ContactManager){
        // Unlike postFavoritesEvent, this sets both lists on the given manager and posts no
        // events.
        logger.debug( "loadLocalFavorites")
            getFavoriteContacts().splitByType().run {
                contactManager.setFavoriteContacts(this.first)
                contactManager.setFavoriteOrganizations(this.second)
            }
    }

    /**
     * Get the favorite contacts and post the respective events
     * @param favoriteType one of the favorites, it is sent it to indicate
     * which type to update, or both if the fav type is ALL
     */
    @JvmStatic
    fun postFavoritesEvent(favoriteType: String) {
        // Both lists are computed even when only one type will be updated.
        val (favoriteContacts, favoriteOrganizations) = getFavoriteContacts().splitByType()
        val contactManager = AppManager.getInstance().logicManager.contactManager
        // Any other string, such as UNKNOWN, updates nothing and posts no event.
        if(favoriteType == "CUSTOMER" || favoriteType == "ALL"){
            contactManager.setFavoriteContacts(favoriteContacts)
            EventBus.getDefault().post(ContactManager.ContactsUpdatedEvent(ContactBean.ContactType.CONTACT))
        }
        if(favoriteType == "ORGANIZATION" || favoriteType == "ALL"){
            contactManager.setFavoriteOrganizations(favoriteOrganizations)
            EventBus.getDefault().post(ContactManager.ContactsUpdatedEvent(ContactBean.ContactType.COMPANY))
        }
    }

    fun addOrUpdateFavorites(vararg contactBeans: ContactBean) {
        // The passed beans are changed in place: a bean equal to a stored favourite takes that
        // favourite's avatarUrl, replacing its own.
        logger.debug( "addOrUpdateFavorite $contactBeans")

        val storedFavorites = getFavoriteContacts().toList()
        if(storedFavorites.isNotEmpty()) {
            for (favorite in contactBeans) {
                val cachedFavorite =
                    storedFavorites.firstOrNull { favorite == it }
                if (cachedFavorite != null) {
                    //update avatarUrl
                    favorite.avatarUrl = cachedFavorite.avatarUrl
                }
            }
        }

        val dataHandler = AppManager.getInstance().storageManager
        var plainContactsCount = 0
        var companyContactsCount = 0

        contactBeans.forEach {
            // The enqueue result is only logged; a failed store still counts toward the event
            // type.
            val success = dataHandler.enqueue(it)
            logger.verbose( "addOrUpdateFavorite updated favorite=$it in DB; " +
                    "success=$success")
            // Beans of other types are still enqueued, but they do not affect which event is
            // posted.
            when (it.contactType) {
                ContactBean.ContactType.CONTACT -> plainContactsCount++
                ContactBean.ContactType.COMPANY -> companyContactsCount++
                else -> {
                    // ignore
                }
            }
        }

        // Example: one CONTACT and two COMPANY beans give ALL. A call with no beans of either type
        // gives UNKNOWN, which postFavoritesEvent ignores.
        postFavoritesEvent(when {
            plainContactsCount > 0 && companyContactsCount > 0 -> "ALL"
            plainContactsCount > 0 -> "CUSTOMER"
            companyContactsCount > 0 -> "ORGANIZATION"
            else -> "UNKNOWN"
        })
    }

    /**
     * Returns the max amount of favorite contacts.
     * For the restricted environment it is always 5
     */
    fun getMaxFavoriteCount(): Int {
        // Outside the restricted environment the limit is 200.
        return if (CollectionUtils.isRestricted()) 5 else 200
    }

    /**
     * Returns the max amount of plain contacts.
     * For the restricted environment it is always 5
     */
    fun getMaxContactCount(): Int {
        return if (CollectionUtils.isRestricted()) 5 else 200
    }

    /**
     * Returns the favourite organizations of type ("Business" or "Bank"), with their icon (extraInfo)
     */
    fun getFavoritesByType(type: String): List<ContactBean> {
        // Icons are applied to every favourite company before filtering, because
        // applyOrganizationIcons sets businessType. A company with no matching shortCode keeps
        // whatever businessType it already had.
        val organizations = getFavoriteContacts().filter { it.contactType == ContactBean.ContactType.COMPANY }
        applyOrganizationIcons(organizations)
        return organizations.filter { it.businessType == type }
    }

    /**
     * Returns organizations of type
     */
    fun getOrganizationsByType(type: String): List<ContactBean> {
        // Only the exact string "Bank" selects bank items; any other value, including an unknown
        // one, falls back to business items.
        val (moduleType, businessType) = when (type) {
            "Bank" -> Pair(ConfigDynamicListModule.ListItemType.BANK, "Bank")
            else -> Pair(ConfigDynamicListModule.ListItemType.BUSINESS, "Business")
        }

        // A null or empty result leads to an empty list through addEntitiesToList.
        val items = AppManager.getInstance().storageManager.getItemsByType(moduleType)

        val result: MutableList<ContactBean> = mutableListOf()
        addEntitiesToList(items, result, ContactBean.ContactType.COMPANY, businessType)

        return result
    }

    /**
     * Applies organization item icon and business type per each favorite.
     */
    @JvmStatic
    fun applyOrganizationIcons(favoriteOrganizations: List<ContactBean>) {
        // The reference list of all configured business and bank items is rebuilt on every call.
        val dataHandler = AppManager.getInstance().storageManager
        val businessOrgs =
            dataHandler.getItemsByType(ConfigDynamicListModule.ListItemType.BUSINESS)
        val bankOrgs = dataHandler.getItemsByType(ConfigDynamicListModule.ListItemType.BANK)

        val orgList = mutableListOf<ContactBean>()
        // A null item list for either type is skipped.
        businessOrgs?.let {
            it.forEach { pickerPE ->
                pickerPE.urlIcon
                    .also { urlIconInfo ->
                        orgList.add(
                            ContactBean(
                                pickerPE.label,
                                pickerPE.code,
                                billReference = "",
                                isFavorite = false
                            ).apply {
                                extraInfo = urlIconInfo
                                businessType = "Business"
                            }
                        )
                    }
            }
        }
        bankOrgs?.let {
            it.forEach { pickerPE ->
                pickerPE.urlIcon
                    .also { urlIconInfo ->
                        orgList.add(
                            ContactBean(
                                pickerPE.label,
                                pickerPE.code,
                                billReference = "",
                                isFavorite = false
                            ).apply {
                                extraInfo = urlIconInfo
                                businessType = "Bank"
                            }
                        )
                    }
            }
        }

        for (favorite in favoriteOrganizations) {
            // The first match wins, and business entries are added before bank entries.
            val defaultOrg = orgList.find { it.shortCode == favorite.shortCode }
            // Favourites with no matching item are left unchanged.
            defaultOrg?.let {
                //Additional Info
                favorite.extraInfo = it.extraInfo
                //Business Type
                favorite.businessType = it.businessType
            }
        }
    }

    /**
     * Loops through the PickableEntity list items and adds each item to the provided [ContactBean] list
     */
    fun addEntitiesToList(
        list: List<PickableEntity>?,
        contactBeans: MutableList<ContactBean>,
        itemType: ContactBean.ContactType,
        companyType: String
    ) {
        // A null or empty list adds nothing and leaves contactBeans unchanged.
        if (list.isNullOrEmpty()) {
            return
        }

        for (pickerPE in list) {
            pickerPE
                .also { pickerPE ->
                    pickerPE.urlIcon
                        .also { urlIconInfo ->
                            contactBeans.add(
                                ContactBean(pickerPE.label, pickerPE.code, "", itemType, false)
                                    .apply {
                                        // The icon URL goes into extraInfo and the caller's
                                        // companyType into businessType, the same fields
                                        // applyOrganizationIcons copies onto favourites.
                                        extraInfo = urlIconInfo
                                        businessType = companyType
                                    }
                            )
                        }
                }
        }
    }

    /**
     * Splits the favorites into two different type of lists.
     * @return plain contacts list and companies list
     */
    private fun Collection<ContactBean>.splitByType(): Pair<List<ContactBean>, List<ContactBean>> {
        // Input order is kept within each list, and beans of any other type are dropped.
        val contacts = mutableListOf<ContactBean>()
        val companies = mutableListOf<ContactBean>()
        for (contact in this) {
            when (contact.contactType) {
                ContactBean.ContactType.CONTACT -> contacts.add(contact)
                ContactBean.ContactType.COMPANY -> companies.add(contact)
                else -> continue
            }
        }
        return Pair(contacts, companies)
    }
}
