package app.miniapp.permission

/**
 * A native screen the page asked for over its web view, or the end of one.
 */
enum class UiEvent {
    ContactsPicker,
    MultipleContactsPicker,
    RequestPermission,
    DismissFragment
}
