/*
 * Realm-stored flag with a boolean defaulting to false and optional strings.
 */
package app.realm.model

import io.realm.RealmObject

open class FlagRealm(
    var flagLabel: String? = null,
    var enabled: Boolean = false,
    var count: Int = -1,
    var flagKey: String? = null,
    var flagNote: String? = null,
    var flagOwner: String? = null,
) : RealmObject()
