package com.calmetra.android.ui.componentsLib.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The components library's text label. Callers use it as a plain TextView (text, colour,
 * enabled state, visibility), so it adds nothing to AppCompatTextView.
 */
open class LibTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attributeSet, defStyleAttr)
