/*
 * Realm record pairing an optional name with an optional linked SubRecordRealm.
 */
package app.realm.model

import io.realm.RealmObject

open class ListHolderRealm(
    var name: String? = null,
    var detail: SubRecordRealm? = null,
) : RealmObject()
