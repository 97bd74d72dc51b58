package app.realm.model

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm record pairing an optional token with an optional RealmList of strings.
 */
open class StringListRealm(
    var token: String? = null,
    var items: RealmList<String>? = null,
) : RealmObject()
