/*
 * Orders MiniApp items by name, compared case-insensitively in the default locale; any argument
 * that is not a MiniApp makes the cast throw.
 */
package app.miniapp.service

import app.miniapp.MiniApp
import app.util.nullSafeCompare
import java.util.Comparator
import java.util.Locale

class MiniAppNameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return nullSafeCompare(
            (o1 as MiniApp).name.lowercase(Locale.getDefault()),
            (o2 as MiniApp).name.lowercase(Locale.getDefault())
        )
    }
}
