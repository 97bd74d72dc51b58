/*
 * Realm record with an integer rank defaulting to zero, seven optional strings and an optional
 * Date createdAt.
 */
package app.realm.model

import io.realm.RealmObject
import java.util.Date

open class TimestampedRealm(
    var rank: Int = 0,
    var label: String? = null,
    var code: String? = null,
    var detail: String? = null,
    var description: String? = null,
    var source: String? = null,
    var target: String? = null,
    var status: String? = null,
    var createdAt: Date? = null,
) : RealmObject()
