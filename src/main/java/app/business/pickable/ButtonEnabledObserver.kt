/*
 * Copies each posted Boolean onto the button's enabled state.
 */
package app.business.pickable

import androidx.lifecycle.Observer
import com.calmetra.android.ui.componentsLib.button.LibButton

class ButtonEnabledObserver(val button: LibButton) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        button.isEnabled = t
    }
}
