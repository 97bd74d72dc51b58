package app.menus

/**
 * Opens the picker of quick actions for the home screen's slot [position].
 */
interface MenuNavigation {
    fun openMenuSelect(position: Int)
}
