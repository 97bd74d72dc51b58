/*
 * Holds a text-only menu row and finds its label and description views lazily, once each, the
 * first time they are read.
 */
package app.menu.holder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R

class TextMenuViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val text by lazy { view.findViewById<AppCompatTextView>(R.id.textMenuItem) }
    val description by lazy { view.findViewById<AppCompatTextView>(R.id.descriptionMenuItem) }
}
