/*
 * Callback through which a tapped row hands its PickedBusinessData item onward.
 */
package app.business.pickable

import d.a.a.a.a.picked.PickedBusinessData

interface PickableListener {

    fun onEntityPicked(item: PickedBusinessData)
}
