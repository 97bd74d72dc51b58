/*
 * Animates an arc growing from zero up to the end angle the arc had when the animation was
 * created.
 */
package app.ui.arc

import android.view.animation.Animation
import android.view.animation.Transformation
import com.calmetra.android.ui.componentsLib.progressbar.ArcView

internal class ArcAnimation(private val arcView: ArcView) : Animation() {

  /**
   * Captured once at construction, so later changes to endAngle don't change the target.
   */
  private val startAngle: Float = arcView.endAngle

  override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
    // For a captured angle of 270, an interpolated time of 0.5 sets the arc to 135.
    val angle = startAngle * interpolatedTime
    arcView.endAngle = angle
    arcView.requestLayout()
  }
}
