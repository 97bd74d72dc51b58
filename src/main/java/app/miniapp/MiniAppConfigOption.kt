/*
 * Pairs each request config option with its camelCase key.
 */
package app.miniapp

enum class MiniAppConfigOption(val configOption: String) {
    LOADER("loader"),
    USE_CACHED_PIN("useCachedPin")
}
