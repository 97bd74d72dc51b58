package daldenix.list

import app.miniapp.MiniApp

/**
 * Told when the user taps a mini app of the list or of the highlighted strip.
 */
interface MiniAppClickHandler {
    fun onMiniAppClicked(miniApp: MiniApp)
}
