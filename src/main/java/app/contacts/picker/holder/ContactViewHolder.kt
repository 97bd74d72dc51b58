/*
 * Holds one row view, resolving the add-contact text and icon views from the row layout on first
 * access rather than at construction, and keeps the PagedHost listener.
 */
package app.contacts.picker.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R

class ContactViewHolder(
    view: View,
    context: Context,
    val listener: PagedHost
) : RecyclerView.ViewHolder(view) {

    private val addContactItemView by lazy { itemView.findViewById<AppCompatTextView>(R.id.textAddContactItem) }

    private val addContactIconView by lazy { itemView.findViewById<ImageView>(R.id.addContactIcon) }


}
