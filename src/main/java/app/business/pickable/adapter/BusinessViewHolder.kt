/*
 * Holds a business row's view and the listener that its clicks report to. The name and amount
 * views are looked up by id on first access, then reused on every later bind.
 */
package app.business.pickable.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.business.pickable.PickableListener
import com.ixvoza.mpesa.R

class BusinessViewHolder(itemView: View, val listener: PickableListener) :
    RecyclerView.ViewHolder(itemView) {

    val businessNameView: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.businessName) }
    val businessAmountView: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.businessAmount) }
}
