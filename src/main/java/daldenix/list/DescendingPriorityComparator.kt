/*
 * Sorts by MiniApp priority, highest first; it throws ClassCastException for any other type.
 */
package daldenix.list

import app.miniapp.MiniApp

class DescendingPriorityComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues((b as MiniApp).priority, (a as MiniApp).priority)
}
