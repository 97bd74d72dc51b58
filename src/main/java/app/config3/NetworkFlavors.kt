/*
 * Answers which country build and which environment the app runs as. Each flag compares fixed
 * strings, so its value is set when the object loads. The flavor string matches only the
 * Mozambique entry.
 */
package app.config3

// The build's flavor is "CustomerAppMz".
@Suppress("MemberVisibilityCanBePrivate")
object NetworkFlavors {
    /**
     * True, because the second comparison matches the flavor string with itself.
     */
    val isCustomerFlavor: Boolean = "CustomerAppMz".equals("Tanzania", ignoreCase = true)
            || "CustomerAppMz".equals("CustomerAppMz", ignoreCase = true)
            || "CustomerAppMz".equals("CustomerAppDrc", ignoreCase = true)
            || "CustomerAppMz".equals("CustomerAppLs", ignoreCase = true)

    /**
     * True through its middle term, which compares the Google Play name with itself.
     */
    val isGooglePlayEnv: Boolean = Environment2.ENVIRON_PROD.string == Environment2.ENVIRON_GOOGLE_PLAY.string ||
                                   Environment2.ENVIRON_GOOGLE_PLAY.string == Environment2.ENVIRON_GOOGLE_PLAY.string ||
                                   Environment2.ENVIRON_OEM.string == Environment2.ENVIRON_GOOGLE_PLAY.string
    val isGooglePlayOrOemEnv: Boolean = Environment2.ENVIRON_GOOGLE_PLAY.string == Environment2.ENVIRON_GOOGLE_PLAY.string ||
                                        Environment2.ENVIRON_OEM.string == Environment2.ENVIRON_GOOGLE_PLAY.string
    /**
     * False, because the dev and Google Play names differ, which leaves isCustomerApp decided by
     * the country checks.
     */
    val isDevGooglePlayEnv: Boolean = Environment2.ENVIRON_WIT_DEV.string == Environment2.ENVIRON_GOOGLE_PLAY.string
    @JvmField
    val IS_DEV_GOOGLE_PLAY_ENV: Boolean = isDevGooglePlayEnv
    /**
     * False, since neither the dev name nor the MAT name equals the Google Play name.
     */
    val isDevOrMatEnv: Boolean = Environment2.ENVIRON_WIT_DEV.string == Environment2.ENVIRON_GOOGLE_PLAY.string ||
                                 Environment2.ENVIRON_MAT.string == Environment2.ENVIRON_GOOGLE_PLAY.string

    fun isDrcApp(): Boolean = "CustomerAppMz".equals("CustomerAppDrc", ignoreCase = true)
    fun isLsApp(): Boolean = "CustomerAppMz".equals("CustomerAppLs", ignoreCase = true)

    fun isMozambiqueApp(): Boolean = "CustomerAppMz".equals("CustomerAppMz", ignoreCase = true)

    /** The bundles of outside providers come through the middleware in the Mozambique app. */
    fun isExternalBundlesMiddlewareEnabled(): Boolean = isMozambiqueApp()

    /**
     * Returns true for the customer app in any country.
     * Will be false if we're running on Google Play in the DEV environment.
     */
    fun isCustomerApp(): Boolean = !isDevGooglePlayEnv && (isTanzaniaApp() || isMozambiqueApp() || isLsApp() || isDrcApp())

    /**
     * False. Of the country checks, only isMozambiqueApp returns true, and that alone makes
     * isCustomerApp true.
     */
    fun isTanzaniaApp(): Boolean = "CustomerAppMz".equals("Tanzania", ignoreCase = true)

    /**
     * Maps each flavor name to its package, keyed by the same strings the checks above compare.
     */
    val countryPackages = mapOf(
            "Tanzania" to "com.ixvoza.mpesa.tanzania",
            "CustomerAppMz" to "com.ixvoza.mpesa.mozambique",
            "CustomerAppDrc" to "com.ixvoza.mpesa.drc",
            "CustomerAppLs" to "com.ixvoza.mpesa.ls")
}
