package app.realm.model

import io.realm.RealmObject

/**
 * Realm record of an integer level and optional scope and grant strings.
 */
open class PermissionRealm(
    var level: Int = 0,
    var scope: String? = null,
    var grant: String? = null,
) : RealmObject()
