/*
 * Pairs each loader setting with its camelCase option key.
 */
package app.miniapp

enum class LoaderOption(val loaderOption: String) { SHOW_ICON("showIcon"), TEXT("text") }
