/*
 * Holds a row view and looks up its current-balance text view lazily on first access, then keeps
 * that reference.
 */
package app.menu.holder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R

class BalanceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val currentBalance: AppCompatTextView by lazy { view.findViewById(R.id.currentBalance) }
}
