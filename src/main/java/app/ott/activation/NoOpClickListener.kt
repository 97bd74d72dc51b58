/*
 * Click listener that ignores every click, for links without an action.
 */
package app.ott.activation

import android.view.View

internal object NoOpClickListener: View.OnClickListener { override fun onClick(view: View) { /* No-Op */ } }
