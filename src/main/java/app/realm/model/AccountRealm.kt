/*
 * Realm-stored record of five optional strings, each defaulting to null.
 */
package app.realm.model

import io.realm.RealmObject

open class AccountRealm(
    var alias: String? = null,
    var code: String? = null,
    var label: String? = null,
    var detail: String? = null,
    var note: String? = null,
) : RealmObject()
