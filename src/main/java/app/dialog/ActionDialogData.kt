/*
 * Holds an action dialog's content: an icon resource, a title, a description, and two button
 * labels, each paired with its click listener.
 */
package app.dialog

import android.view.View

class ActionDialogData(
    val iconResId: Int,
    title: String,
    description: String,
    primaryButtonText: String,
    val primaryButtonAction: View.OnClickListener,
    secondaryButtonText: String,
    val secondaryButtonAction: View.OnClickListener,
) {
    val title: String = title
    val description: String = description
    val primaryButtonText: String = primaryButtonText
    val secondaryButtonText: String = secondaryButtonText
}
