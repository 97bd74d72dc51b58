/*
 * Realm row mapping a unique primary key to an optional value.
 */
package app.realm.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DefaultKeyValueRealm(
    @PrimaryKey var key: String = "",
    var value: String? = null,
) : RealmObject()
