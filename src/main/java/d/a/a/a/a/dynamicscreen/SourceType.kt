/*
 * Tags request sources with string codes; only FOUR_CIT is requested.
 */
package d.a.a.a.a.dynamicscreen

enum class SourceType(var sourceType: String) {
    FOUR_CIT("4CIT"),
    NONE("")
}
