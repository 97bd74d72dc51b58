/*
 * Passes any click on the view it is attached to on to the wrapped DefaultAmountButton, so the
 * button's own click listener handles it.
 */
package app.ui.amount

import android.view.View
import com.calmetra.android.ui.componentsLib.button.DefaultAmountButton

internal class AmountButtonClickListener(
  private val button: DefaultAmountButton
) : View.OnClickListener {

  override fun onClick(view: View?) {
    button.callOnClick()
  }
}
