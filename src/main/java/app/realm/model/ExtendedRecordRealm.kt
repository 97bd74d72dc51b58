/*
 * Realm-stored record of optional fields: several strings, an integer count, a double rating and a
 * linked AccountRealm.
 */
package app.realm.model

import io.realm.RealmObject

open class ExtendedRecordRealm(
    var identifier: String? = null,
    var count: Int? = null,
    var nameText: String? = null,
    var typeText: String? = null,
    var subtitle: String? = null,
    var author: String? = null,
    var version: String? = null,
    var platform: String? = null,
    var rating: Double? = null,
    var subRecord: AccountRealm? = null,
    var category: String? = null,
    var region: String? = null,
    var locale: String? = null,
) : RealmObject()
