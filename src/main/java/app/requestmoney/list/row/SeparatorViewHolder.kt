/*
 * Holds a section header row; separatorView finds the R.id.section text view on first access and
 * keeps it for the adapter to fill.
 */
package app.requestmoney.list.row

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R

class SeparatorViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val separatorView: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.section) as AppCompatTextView }
}
