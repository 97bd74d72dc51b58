package com.calmetra.android.ui.componentsLib.toolbar

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/**
 * The components library's app bar. Callers use it as a plain AppBarLayout (padding, layout
 * params, offset listeners), so it adds nothing to it.
 */
open class LibAppBarLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AppBarLayout(context, attributeSet)
