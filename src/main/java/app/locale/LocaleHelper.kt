package app.locale

import android.content.Context
import app.config2.AppCore
import app.storage.MutableMpesaRepository
import java.util.Locale

/**
 * The app's language: the code saved in the app's storage (the same stored value the server's
 * language is compared with), else the device's language.
 */
object LocaleHelper {

    /** The languages the app has translations for (TranslationItem.TranslationLanguages). */
    enum class Language(val languageName: String, val languageCode: String) {
        English("English", "en"),
        Swahili("Kiswahili", "sw"),
        Portuguese("Português", "pt"),
        Sesotho("Sesotho", "st"),
        FrenchDrc("Français", "fr");

        companion object {
            /** The language of code; English for any other code. */
            @JvmStatic
            fun fromCode(code: String?): Language = values().firstOrNull { it.languageCode == code } ?: English
        }
    }

    /** The saved language code, or null when none is saved or storage is not open yet. */
    @JvmStatic
    fun getSavedLanguage(context: Context): String? = AppCore.getInstance().storage?.getDeviceId()

    @JvmStatic
    fun saveLanguage(context: Context, code: String) {
        (AppCore.getInstance().storage as? MutableMpesaRepository)?.containsId(code)
    }

    /** The saved language code, else the device's. */
    @JvmStatic
    fun getLanguageCode(context: Context): String = getSavedLanguage(context) ?: Locale.getDefault().language

    /**
     * Makes code the default locale. Screens take the language when they attach
     * (LanguagePrefs.localizedContext); context's resources are left as they are, as the system
     * shares them with every context of the same configuration.
     */
    @JvmStatic
    fun applyLanguage(context: Context, code: String) {
        Locale.setDefault(Locale(code))
    }
}
