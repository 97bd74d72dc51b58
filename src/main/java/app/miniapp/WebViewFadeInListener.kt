package app.miniapp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Ends the mini app's loading once its web view has faded in: the loading view is hidden.
 */
internal class WebViewFadeInListener(private val fragment: MiniAppFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.hideLoadingView()
    }
}
