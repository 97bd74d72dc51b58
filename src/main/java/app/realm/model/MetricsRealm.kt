/*
 * Realm-stored set of fifteen integer layout measures, all defaulting to zero: size bounds,
 * margins, padding, gaps and z-index.
 */
package app.realm.model

import io.realm.RealmObject

open class MetricsRealm(
    var minWidth: Int = 0,
    var maxWidth: Int = 0,
    var minHeight: Int = 0,
    var maxHeight: Int = 0,
    var marginTop: Int = 0,
    var marginLeft: Int = 0,
    var marginRight: Int = 0,
    var marginBottom: Int = 0,
    var paddingTop: Int = 0,
    var paddingLeft: Int = 0,
    var paddingRight: Int = 0,
    var paddingBottom: Int = 0,
    var gapX: Int = 0,
    var gapY: Int = 0,
    var zIndex: Int = 0,
) : RealmObject()
