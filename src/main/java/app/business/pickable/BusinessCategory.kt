/*
 * Lists business categories, each carrying its display tag as text.
 */
package app.business.pickable

enum class BusinessCategory(val tag: String) {

    FEATURED(tag = "Featured"),
    DSTV(tag = "DStv");
}
