/*
 * Fades the host activity's app bar in linearly over 500 ms, from fully transparent to opaque,
 * after making it visible. It does nothing when the fragment is detached or no bar is found.
 */
package app.miniapp

import android.view.View
import android.view.animation.LinearInterpolator
import com.google.android.material.appbar.AppBarLayout
import com.ixvoza.mpesa.R

/**
 * Fades in the hidden AppBarLayout.
 */
internal class AppBarFadeInRunnable(private val fragment: MiniAppFragment) : Runnable {
  override fun run() {
    fragment.activity?.findViewById<AppBarLayout>(R.id.appbar)?.let { bar ->
      bar.alpha = 0.0f
      bar.visibility = View.VISIBLE
      val animator = bar.animate()
      animator.interpolator = LinearInterpolator()
      animator.duration = 500
      animator.alpha(1.0f)
      animator.start()
    }
  }
}
