/*
 * Exits the mini app when the observed close flag turns true. A false value is ignored.
 */
package app.miniapp

import androidx.lifecycle.Observer

internal class CloseObserver(private val fragment: MiniAppFragment) : Observer<Boolean> {
    override fun onChanged(closeMiniApp: Boolean) {
        if (closeMiniApp) fragment.exitMiniApp()
    }
}
