/*
 * Maps a name string to the matching section type constant.
 */
package app.converters

import app.config.entity.DynamicScreenItem

class EnumConverter {
    fun findByName(name: String?): DynamicScreenItem.DynamicSectionType? {
        // The match is case-sensitive; a null or unknown name returns null.
        return DynamicScreenItem.DynamicSectionType::class.java.enumConstants?.find { it.name == name }
    }
}
