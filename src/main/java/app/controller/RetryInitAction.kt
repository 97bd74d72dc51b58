package app.controller

internal class RetryInitAction(private val controller: ApplicationController) : () -> Unit {
    override fun invoke() {
        // Taken before the call below, so the callback gets the attempt's start time.
        val startMillis = System.currentTimeMillis()

        d.g.a.c.j.a.b(
            controller.callback.context,
            ProviderInstallCallback(controller, startMillis)
        )
    }
}
