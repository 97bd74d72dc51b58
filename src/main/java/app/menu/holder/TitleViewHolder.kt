/*
 * Holds a header row, finding its title and subtitle text views lazily on first read and keeping
 * them for reuse.
 */
package app.menu.holder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R

class TitleViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val title by lazy { view.findViewById<AppCompatTextView>(R.id.title) }
    val subtitle by lazy { view.findViewById<AppCompatTextView>(R.id.subtitle) }
}
