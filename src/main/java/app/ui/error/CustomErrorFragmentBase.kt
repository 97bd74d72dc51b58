package app.ui.error

abstract class CustomErrorFragmentBase(customTag: String) : ErrorFragmentBase(customTag) {
    /**
     * super.onDestroyView() already calls onStarted(), so each onDestroyView() here reaches onStarted() twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onStarted()
    }
}
