/*
 * Edit text with a custom error_state drawable state that follows errorState, so state-list
 * backgrounds can show errors. An attribute can also stop the soft keyboard from opening on focus.
 */
package com.calmetra.android.ui.componentsLib.input

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.ixvoza.mpesa.R

class LibEditText : TextInputEditText {

    var errorState: Boolean = false
        @Suppress("unused")
        set(value) {
            field = value
            // This makes Android call onCreateDrawableState again, which adds or drops error_state
            // to match the new value.
            refreshDrawableState()
        }

    private val errorStateAttrs = intArrayOf(R.attr.error_state)
    private var disableSoftKeyboard: Boolean = false

    constructor(context: Context, attributeSet: AttributeSet?)
            : super(context, attributeSet, com.google.android.material.R.attr.editTextStyle) {
      val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LibEditText)
        disableSoftKeyboard = typedArray.getBoolean(R.styleable.LibEditText_disableShowSoftKeyboardOnFocus, false)
        typedArray.recycle()

      if (disableSoftKeyboard) {
        showSoftInputOnFocus = false
      }
    }

    @Suppress("MISSING_NOT_NULL_ASSERTION_FAILED")
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // It asks for one extra slot so that mergeDrawableStates has room to append error_state to
        // the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (errorState) {
            mergeDrawableStates(drawableState, errorStateAttrs)
        }
        return drawableState
    }
}
