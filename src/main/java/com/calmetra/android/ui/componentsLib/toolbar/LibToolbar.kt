package com.calmetra.android.ui.componentsLib.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * The components library's toolbar. Screens set it as their support action bar, so it is an
 * AppCompat Toolbar and adds nothing to it.
 */
open class LibToolbar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attributeSet, defStyleAttr)
