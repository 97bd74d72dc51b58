package app.contacts

/**
 * Order matches the picker's tab positions 0, 1, 2.
 */
enum class ContactsTabType {
    FAVOURITES,
    RECENTS,
    ALL,
    /** The business picker's list of businesses (not a tab of the contacts picker). */
    BUSINESSES
}
