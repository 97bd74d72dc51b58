/*
 * Progress bar that reads progress_bar_color and tints the indeterminate drawable with a
 * source-atop colour filter. It uses BlendModeColorFilter from API 29 (Q) on and
 * PorterDuffColorFilter below that.
 */
package com.calmetra.android.ui.componentsLib.progressbar

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar
import com.ixvoza.mpesa.R

class LibProgressBar(context: Context, attributeSet: AttributeSet?) :
    ProgressBar(context, attributeSet, android.R.attr.progressBarStyle) {
    var progressBarColor = 0

    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.LibProgressBar, android.R.attr.progressBarStyle, 0)
        progressBarColor = typedArray.getColor(R.styleable.LibProgressBar_progress_bar_color, 0)
        typedArray.recycle()
        // A missing attribute and a fully transparent colour both give 0, so neither one applies a
        // tint.
        if (progressBarColor != 0) {
            indeterminateDrawable.colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BlendModeColorFilter(progressBarColor, BlendMode.SRC_ATOP)
            } else {
                PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }
}
