/*
 * Holds a separator row and lazily finds its section label, a library text view, the first time it
 * is read.
 */
package app.menu.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

class SeparatorViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val separatorText by lazy { view.findViewById<LibTextView>(R.id.textSeparatorItem) }
}
