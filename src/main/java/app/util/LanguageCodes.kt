@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package app.util

import app.locale.LocaleHelper

/**
 * The language code to send to the SDK (fromSdk false) for an app language code, or the app's
 * code for one the SDK or server reports (fromSdk true). Both sides name a language by its
 * two-letter code (LocaleHelper.Language); the code is trimmed and lower-cased, and a code the
 * app has no translations for maps to English.
 */
fun getMappedSdkLanguageCode(languageCode: String?, fromSdk: Boolean): String {
    val code = languageCode?.trim()?.lowercase()
    val language = LocaleHelper.Language.fromCode(code)
    return language.languageCode
}
