/*
 * Declares row callbacks for showing, selecting, detailing and paying ContactBean entries, and for
 * clearing the selection.
 */
package app.business.pickable.adapter

import app.config.entity.ContactBean

interface BusinessRowActions {
    fun showItems(items: List<ContactBean>)
    fun openDetails(bean: ContactBean)
    fun openPayment(bean: ContactBean)
    fun onItemSelected(item: ContactBean)
    fun clearSelection()
}
