/*
 * Button that sends every click through one CompositeClickListener, so callers add listeners
 * instead of replacing the only one. With no attributes it starts from a white rounded drawable
 * and a set text colour. Unless defaultBackground is false, it then fills the background with
 * lib_button_bg_color through its own setBackgroundColor, which recolours a GradientDrawable in
 * place and keeps its shape.
 */
package com.calmetra.android.ui.componentsLib.button

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.library.components.android.ui.listeners.CompositeClickListener
import com.ixvoza.mpesa.R
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

class LibButton : AppCompatButton {

    /**
     * It is registered once in the constructor; calling setOnClickListener from outside would
     * replace it and stop added listeners from running.
     */
    private val clickListeners = CompositeClickListener()
    private var defaultBackground = true

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes, androidx.appcompat.R.attr.buttonStyle) {
        if (attributes == null) {
            setBackgroundResource(R.drawable.bg_round_corners_white)
            setTextColor(ContextCompat.getColor(context, R.color.lib_button_text_color))
        }

        val typedArray = context.obtainStyledAttributes(attributes, R.styleable.LibButton)
        defaultBackground = typedArray.getBoolean(R.styleable.LibButton_defaultBackground, true)
        typedArray.recycle()

        // Set default bg color
        if (defaultBackground) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.lib_button_bg_color))
        }

        setOnClickListener(clickListeners)
        isAllCaps = false
    }

    fun addClickListener(onClickListener : View.OnClickListener) {
        clickListeners.listeners.add(onClickListener)
    }

    override fun setBackgroundColor(color: Int) {
        // mutate() gives this view its own drawable state, so the new colour doesn't spread to
        // other views sharing the same drawable.
        if (background is GradientDrawable) {
            (background.mutate() as GradientDrawable).setColor(color)
        } else {
            super.setBackgroundColor(color)
        }
    }

}
