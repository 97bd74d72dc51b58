package app.util

import android.view.View

/**
 * Instance to be provided when there is no required action.
 */
object NoOpClickListener : View.OnClickListener {
    /**
     * Left empty on purpose: clicks are consumed with no effect.
     */
    override fun onClick(v: View?) {
    }
}
