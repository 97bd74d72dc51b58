/*
 * Orders bundle items by amount, compared as doubles. Items that are null or have no amount come
 * first; for example, amounts 10 and 5 give 1.
 */
package app.config3

import app.config.entity.BundleItem

class AmountComparator : Comparator<BundleItem?> {
    override fun compare(e1: BundleItem?, e2: BundleItem?): Int {
        val value1 = e1?.amount
        val value2 = e2?.amount
        return when {
            e1 == null && e2 == null -> 0
            // Checked before value2, so a missing first amount returns -1 even when the second is
            // missing too.
            value1 == null -> -1 // e1 < e2
            value2 == null -> 1  // e1 > e2
            else -> value1.toDouble().compareTo(value2.toDouble())
        }
    }
}
