/*
 * Draws a full background circle over the whole view and, on top of it, an arc inset by
 * strokeWidth. Both rectangles are built in onSizeChanged, so strokeWidth must be set before
 * layout, and drawing before the first size change would hit uninitialised lateinit fields.
 */
package com.calmetra.android.ui.componentsLib.progressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ArcView(context: Context?, attributes: AttributeSet?) : View(context, attributes) {

    var strokeWidth = 0f
    var startAngle = 0f
    var endAngle = 0f
    private val fullCircleAngle = 360f
    val bgPaint = Paint()
    private lateinit var bgRectF: RectF
    val arcPaint = Paint()
    private lateinit var arcRectF: RectF

    override fun onDraw(canvas: Canvas) {

        canvas.drawArc(bgRectF, 0f, fullCircleAngle, false, bgPaint)
        // drawArc takes a sweep as its third argument, so endAngle is a sweep; a start of -90 with
        // an end of 180 draws the right half, starting from the top.
        canvas.drawArc(arcRectF, startAngle, endAngle, false, arcPaint)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        bgRectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // For a 100×100 view with strokeWidth 8, the arc's oval runs from 8 to 92 on each axis.
        arcRectF = RectF(strokeWidth, strokeWidth, width.toFloat() - strokeWidth, height.toFloat() - strokeWidth)
    }

}
