/*
 * Realm-stored record holding an integer priority, defaulting to zero, and six optional strings.
 */
package app.realm.model

import io.realm.RealmObject

open class AppInfoRealm(
    var priority: Int = 0,
    var title: String? = null,
    var summary: String? = null,
    var iconUrl: String? = null,
    var link: String? = null,
    var owner: String? = null,
    var tag: String? = null,
) : RealmObject()
