/*
 * Realm key-value row of non-null strings with no primary key, so keys may repeat.
 */
package app.realm.model

import io.realm.RealmObject

open class KeyValueRealm(
    var key: String = "",
    var value: String = "",
) : RealmObject()
