/*
 * CardView that measures with its width spec in both directions, so its height always equals its
 * width and it draws as a square.
 */
package com.calmetra.android.ui.componentsLib.containers

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class LibSquareCardView constructor(context: Context, attributeSet: AttributeSet?) : CardView(context, attributeSet, 0) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
