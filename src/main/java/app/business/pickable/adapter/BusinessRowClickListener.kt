/*
 * Click handler bound to one row that sends that row's item to the holder's PickableListener on
 * each tap.
 */
package app.business.pickable.adapter

import android.view.View
import d.a.a.a.a.picked.PickedBusinessData

class BusinessRowClickListener(
    private val holder: BusinessViewHolder,
    private val entity: PickedBusinessData
) : View.OnClickListener {
    override fun onClick(view: View) {
            holder.listener.onEntityPicked(entity)
    }
}
