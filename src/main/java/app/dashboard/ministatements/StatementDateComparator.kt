/*
 * Orders transaction records newest first by comparing the right record's date against the left's.
 */
package app.dashboard.ministatements

import app.sdk.model.TransactionRecord
import app.util.nullSafeCompare

class StatementDateComparator<T> : Comparator<T> {
    override fun compare(l: T, r: T) = (r as TransactionRecord).date.nullSafeCompare((l as TransactionRecord).date)
}
