package app.contacts

/**
 * What a contacts or businesses screen is opened for. Passed in arguments as its ordinal (putEnum),
 * so add new entries at the end only.
 */
enum class ActivityType {
    MANAGE_CONTACTS,
    SELECT_CONTACT,
    SELECT_MULTIPLE_CONTACT,
    SELECT_BUSINESS,
    SELECT_BUSINESS_ONLY,
    SELECT_BANK_ONLY,
    MANAGE_BUSINESSES
}
