/*
 * Shows the reset button on true and sets it to GONE on false, so it takes no layout space.
 */
package app.menus

import android.view.View
import androidx.lifecycle.Observer

class ResetVisibilityObserver(private val btnReset: View) : Observer<Boolean> {
    override fun onChanged(visible: Boolean) {
        btnReset.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
