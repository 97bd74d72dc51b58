package app.loginhistory

import app.config.entity.LoginHistoryEntry
import app.util.nullSafeCompare

/**
 * Orders login history entries from the newest to the oldest.
 */
class LoginHistoryComparator<T> : Comparator<T> {

    /**
     * y is compared with x, which reverses the natural order and gives newest first. Both casts
     * throw if an item is not a LoginHistoryEntry.
     */
    override fun compare(x: T, y: T): Int {
        return (y as LoginHistoryEntry).loginDate.nullSafeCompare((x as LoginHistoryEntry).loginDate)
    }

}
