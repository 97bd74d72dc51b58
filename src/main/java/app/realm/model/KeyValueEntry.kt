/*
 * Realm row holding one string key and its string value.
 */
package app.realm.model

import io.realm.RealmObject

open class KeyValueEntry(var key: String = "", var value: String = "") : RealmObject()
