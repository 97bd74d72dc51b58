package app.contacts

/**
 * Order matches the picker's tab positions 0, 1, 2.
 */
enum class ContactsTabType {
    FAVOURITES,
    RECENTS,
    ALL
}
