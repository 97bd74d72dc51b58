package lib.dialog

import android.app.Dialog
import android.content.Context

/**
 * A screen that shows dialogs and keeps track of the ones it must dismiss.
 */
interface DialogHost {
    fun getContext(): Context

    fun addDialogToDismiss(dialog: Dialog?, inRedesign: Boolean)

    fun removeDialogToDismiss(dialog: Dialog)
}
