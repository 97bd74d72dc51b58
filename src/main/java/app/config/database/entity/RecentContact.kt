/*
 * Holds one recently used contact or payee in mutable fields, with defaults so it can be built
 * without arguments.
 */
package app.config.database.entity

data class RecentContact(
    var uuid: String = "",

    var label: String? = null,

    var msisdn: String = "",

    var photoContactId: Long? = null,

    var itemType: String? = null,

    var shortCode: String = "",

    var billReference: String = "",

    var iconUrl: String? = null,

    var businessType: String? = null,

    var lastTimeUsed: Long = 0
)
