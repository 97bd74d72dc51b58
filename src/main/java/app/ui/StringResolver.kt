package app.ui

import android.content.Context
import androidx.annotation.StringRes
import app.config.entity.TranslationItem
import app.logging.LoggingAware
import app.manager.AppManager
import app.locale.LocaleHelper
import app.locale.LocaleHelper.Language
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication

/**
 * Resolves a string from config translations first, then from a resource named by the key, then
 * from the resource id.
 */
object StringResolver : LoggingAware() {
  private var configStrings: Map<String, TranslationItem.TranslationLanguages>? = null
  private var language = Language.English

  init {
    logger.verbose("init")
    // Language and the string cache are set at first access; ConfigDatabaseHelper refreshes the
    // cache after it stores new translations.
    language = Language.fromCode(LocaleHelper.getLanguageCode(MPesaApplication.getAppContext()))
    refreshStringsCache()
  }

  /**
   * The key may be given under any of the names its callers use (key, name, nameKey, ...).
   */
  @JvmOverloads
  fun getString(context: Context, @StringRes stringResId: Int = R.string.empty_string, stringNameKey: String? = "",
                key: String? = null, name: String? = null, nameKey: String? = null, nameSelector: String? = null,
                fileName: String? = null, text: String? = null, textKey: String? = null): String {
    val stringNameKey = key ?: name ?: nameKey ?: nameSelector ?: fileName ?: text ?: textKey ?: stringNameKey
    // An id of 0 together with a null or empty key logs an error and returns an empty string.
    if (stringResId == 0 && stringNameKey.isNullOrEmpty()) {
      logger.error("getString using stringResId=$stringResId and stringNameKey=$stringNameKey")
      return ""
    }

    var stringRes = 0
    // A blank key skips both the config lookup and the lookup by name.
    if (!stringNameKey.isNullOrBlank()) {
      logger.verbose("getString with nameKey=$stringNameKey from config")
      configStrings?.get(stringNameKey)?.let {
        val localized = localize(it)
        // A null translation for the current language falls through to the resource lookup.
        if (localized != null) {
          return localized
        }
      }

      val packageName = context.packageName
      try {
        // Dots map to underscores, so "home.title" looks up the resource home_title.
        val stringName = stringNameKey.replace(".", "_")
        stringRes = context.resources.getIdentifier(stringName, "string", packageName)
      } catch (ignore: Exception) {
        // lookup failed; fall back below
      }

      if (stringRes != 0) {
        return context.getString(stringRes)
      }
      // When the id is left at its default or is 0, an unresolved key is returned unchanged.
      if (stringResId == R.string.empty_string || stringResId == 0) {
        return stringNameKey
      }
    }
    logger.verbose("getString with stringResId=$stringResId")
    return context.getString(stringResId)
  }

  /**
   * Translates the given type of string to the appropriate language according to what is currently selected
   */
  private fun localize(strings: TranslationItem.TranslationLanguages): String? = when (language) {
    // The else branch covers English and any other language.
    Language.Portuguese -> strings.portuguese
    Language.Sesotho -> strings.sesotho
    Language.Swahili -> strings.swahili
    else -> strings.english
  }

  /** The string of the key text, as getString. */
  fun resolve(context: Context, text: String?): String = getString(context, text = text)

  /**
   * Loads the configured translation strings into memory
   */
  fun refreshStringsCache() {
    logger.verbose("updateStringsCache")
    configStrings = AppManager.getInstance().storageManager.index
  }
}
