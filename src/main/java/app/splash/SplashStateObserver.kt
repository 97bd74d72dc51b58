/*
 * Forwards every published startup state to the splash screen activity, which sets its UI for that
 * state.
 */
package app.splash

import androidx.lifecycle.Observer

import app.controller.StartupState
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity

class SplashStateObserver(val activity: SplashscreenActivity) : Observer<StartupState> {
    override fun onChanged(it: StartupState) {
        SplashscreenActivity.setUIForApplicationState(activity, it)
    }
}
