package com.calmetra.ConfigurationManagerLib.entities.modules

import android.util.Pair

/**
 * An item that a list lets the user pick: its code, its label, its icon, and its fields as
 * name/value pairs that setProperty reads back.
 */
interface PickableEntity {
    var code: String
    var label: String
    var urlIcon: String
    val properties: List<Pair<String, Any>>?
    fun setProperty(propertyName: String, propertyValue: String)
}
