/*
 * Caches the lookups for a menu row's icon, label and right chevron. Each findViewById runs once,
 * on first access, so later binds reuse the same views.
 */
package app.menu.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.injectLogger
import com.ixvoza.mpesa.R

class MenuItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    private val logger by injectLogger()

    val image: AppCompatImageView by lazy { view.findViewById(R.id.imageMenuItem) }
    val text: AppCompatTextView by lazy { view.findViewById(R.id.textMenuItem) }
    val chevron: View by lazy { view.findViewById(R.id.menuItemChevronRight) }
}
