/*
 * Reports the result of the security provider install back to the controller. Both outcomes log
 * the time since startTime and an analytics event, then set Pending and launch a pass that goes on
 * to the permission check. A failed install therefore does not stop start-up, and it leads to the
 * same next step as a successful one.
 */
package app.controller

import android.content.Intent

import app.analytics.Analytics
import app.controller.StartupState.Pending
import app.analytics.events.ProviderInstallerEvent
import com.google.android.gms.security.ProviderInstaller

class ProviderInstallCallback(
    val controller: ApplicationController,
    val startTime: Long
) : ProviderInstaller.ProviderInstallListener {

    override fun onProviderInstalled() {
        val duration = System.currentTimeMillis() - startTime
        controller.logger.verbose("onProviderInstalled, successful took $duration ms")
        Analytics.logEvent(ProviderInstallerEvent("Success", null, duration))
        controller.appState = Pending
        controller.setValue(controller.appState)
        controller.runAppInitialization()
    }

    override fun onProviderInstallFailed(i: Int, intent: Intent?) {
        val duration = System.currentTimeMillis() - startTime
        controller.logger.error("onProviderInstallFailed, i=$i took $duration ms")
        Analytics.logEvent(ProviderInstallerEvent("Error", "Error $i", duration))
        controller.appState = Pending
        controller.setValue(controller.appState)
        controller.runAppInitialization()
    }
}
