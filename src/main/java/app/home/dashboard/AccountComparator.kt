/*
 * Orders login history entries by login date, newest first, by passing the two dates in swapped
 * order.
 */
package app.home.dashboard

import app.config.entity.LoginHistoryEntry
import app.util.nullSafeCompare

class AccountComparator : Comparator<LoginHistoryEntry> {

    override fun compare(
        thisEntry: LoginHistoryEntry,
        other: LoginHistoryEntry
    ): Int {
        return nullSafeCompare(other.loginDate, thisEntry.loginDate)
    }
}
