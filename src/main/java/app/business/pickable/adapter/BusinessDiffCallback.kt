package app.business.pickable.adapter

import androidx.recyclerview.widget.DiffUtil
import d.a.a.a.a.picked.PickedBusinessData

/**
 * Items match by short code and name; contents match by equality.
 */
class BusinessDiffCallback : DiffUtil.ItemCallback<PickedBusinessData>() {
    /**
     * A row keeps its identity only while both shortCode and name stay equal, so a rename shows as
     * a removal plus an insertion.
     */
    override fun areItemsTheSame(
        oldItem: PickedBusinessData, newItem: PickedBusinessData) =
        oldItem.shortCode == newItem.shortCode && oldItem.name == newItem.name

    override fun areContentsTheSame(
        oldItem: PickedBusinessData, newItem: PickedBusinessData) =
        oldItem == newItem
}
