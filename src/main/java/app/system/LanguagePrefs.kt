package app.system

import android.content.Context
import android.content.res.Configuration
import app.locale.LocaleHelper
import java.util.Locale

/**
 * The app's language applied to a context: screens attach the context returned here, so their
 * resources are in the language the user picked.
 */
object LanguagePrefs {

    /** A context on [base] whose configuration carries the app's language. */
    @JvmStatic
    fun localizedContext(base: Context): Context {
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Locale(LocaleHelper.getLanguageCode(base)))
        return base.createConfigurationContext(configuration)
    }

    /** The locale of the app's language, for formatting dates and numbers. */
    @JvmStatic
    fun getLocale(context: Context): Locale = Locale(LocaleHelper.getLanguageCode(context))
}
