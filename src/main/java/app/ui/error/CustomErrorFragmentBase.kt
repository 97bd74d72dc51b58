package app.ui.error

abstract class CustomErrorFragmentBase(customTag: String) : ErrorFragmentBase(customTag) {
    /**
     * super.c0() already calls onStarted(), so each c0() here reaches onStarted() twice.
     */
    override fun c0() {
        super.c0()
        onStarted()
    }
}
