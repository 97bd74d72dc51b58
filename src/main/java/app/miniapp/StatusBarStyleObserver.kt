/*
 * Applies light or dark status bar text on the fragment each time the observed style changes, with
 * one branch per enum value.
 */
package app.miniapp

import androidx.lifecycle.Observer
import app.miniapp.MiniAppViewModel.StatusBarStyle

internal class StatusBarStyleObserver(private val fragment: MiniAppFragment) :
    Observer<StatusBarStyle> {
    override fun onChanged(statusBarStyle: StatusBarStyle) {
        when (statusBarStyle) {
            StatusBarStyle.LIGHT -> fragment.applyLightStatusBarText()
            StatusBarStyle.DARK -> fragment.applyDarkStatusBarText()
        }
    }
}
