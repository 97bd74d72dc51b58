package com.calmetra.android.ui.componentsLib.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The components library's text label: a plain TextView (text, colour, enabled state,
 * visibility) that can be marked as wrong ([errorState], the error_state drawable state, as
 * LibEditText).
 */
open class LibTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    var errorState: Boolean = false
        set(value) {
            field = value
            refreshDrawableState()
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (errorState) mergeDrawableStates(drawableState, intArrayOf(com.ixvoza.mpesa.R.attr.error_state))
        return drawableState
    }
}
