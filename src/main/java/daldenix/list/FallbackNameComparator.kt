/*
 * Keeps the delegate's order and compares MiniApp names only when the delegate reports a tie.
 */
package daldenix.list

import app.miniapp.MiniApp

class FallbackNameComparator<T>(private val delegate: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val value = delegate.compare(a, b)
        return if (value == 0) compareValues((a as MiniApp).name, (b as MiniApp).name) else value
    }
}
