/*
 * Shows an amount string in a text view that is inflated from a layout and centred inside this
 * frame. The text comes from the textAmount attribute, and the text appearance from the textStyle
 * attribute. Clicks on the inner text view go to an AmountButtonClickListener built with this
 * button, and the selected state switches the text between bold and normal.
 */
package com.calmetra.android.ui.componentsLib.button

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import app.ui.amount.AmountButtonClickListener
import app.util.inflateView
import com.ixvoza.mpesa.R

/**
 * Button to use for showing the amount values
 */
class DefaultAmountButton : FrameLayout {

    val amountTextView : AppCompatTextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val view = inflateView(R.layout.default_amount_button)
        val param = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        param.gravity = Gravity.CENTER
        addView(view, param)
        amountTextView = view.findViewById<AppCompatTextView>(R.id.amount_value)

        val typedArray = context.obtainStyledAttributes(attrs,R.styleable.DefaultAmountButton)
        amountTextView.text = typedArray.getString(R.styleable.DefaultAmountButton_textAmount)
        amountTextView.breakStrategy = 0
        amountTextView.hyphenationFrequency = 0
        // This is read before recycle() because the typed array can't be used after that; without
        // the attribute it is 0, and 0 is then passed to setTextAppearance.
        val textStyle = typedArray.getResourceId(R.styleable.DefaultAmountButton_textStyle, 0)
        typedArray.recycle()
        // The listener sits on the inner text view, not on this frame, while the frame itself is
        // made clickable.
        amountTextView.setOnClickListener(AmountButtonClickListener(this))
        isClickable = true
        setTextAppearance(textStyle)
    }

    private fun setTextAppearance(@StyleRes textStyle : Int) {
        amountTextView.setTextAppearance(textStyle)
    }

    fun setAmountValue(amount: String) {
        amountTextView.text = amount
    }

    /**
     * Selecting makes the current typeface bold, and deselecting applies the normal style to it;
     * super then stores the state and refreshes the drawable state.
     */
    override fun setSelected(selected: Boolean) {
        if(selected) {
            amountTextView.setTypeface(amountTextView.typeface, Typeface.BOLD)
        } else {
            amountTextView.setTypeface(amountTextView.typeface, Typeface.NORMAL)
            amountTextView.typeface = Typeface.create(amountTextView.typeface,Typeface.NORMAL)
        }
        super.setSelected(selected)
    }
}
