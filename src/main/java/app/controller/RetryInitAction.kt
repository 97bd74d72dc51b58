/*
 * Function-valued action that asks Google Play services to install the security provider
 * asynchronously, passing the controller and the start time to the callback.
 */
package app.controller

import com.google.android.gms.security.ProviderInstaller

internal class RetryInitAction(private val controller: ApplicationController) : () -> Unit {
    override fun invoke() {
        val startMillis = System.currentTimeMillis()

        ProviderInstaller.installIfNeededAsync(
            controller.callback.context,
            ProviderInstallCallback(controller, startMillis)
        )
    }
}
