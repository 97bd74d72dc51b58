/*
 * Realm record of five optional strings named en, sw, pt, st and fr.
 */
package app.realm.model

import io.realm.RealmObject

open class SubRecordRealm(
    var en: String? = null,
    var sw: String? = null,
    var pt: String? = null,
    var st: String? = null,
    var fr: String? = null,
) : RealmObject()
