package app.miniapp.permission

/**
 * The host of a mini app screen: asked on back whether it takes the press (true), e.g. to close an
 * open mini app, or lets the screen be left (false).
 */
interface PermissionCheck {
    fun isGranted(): Boolean
}
