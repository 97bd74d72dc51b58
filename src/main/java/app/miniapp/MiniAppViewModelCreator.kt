/*
 * Builds a view model from the fragment's mini app and activity, or returns null when no mini app
 * is set.
 */
package app.miniapp

internal class MiniAppViewModelCreator(private val fragment: MiniAppFragment) : () -> MiniAppViewModel? {
    override fun invoke(): MiniAppViewModel? {
        val miniApp = fragment.miniApp
        return miniApp?.let {
            MiniAppViewModel(it, fragment.requireActivity())
        }
    }
}
