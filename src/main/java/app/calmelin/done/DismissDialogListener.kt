/*
 * Closes the dialog whose button was pressed and does nothing else; it keeps no state.
 */
package app.calmelin.done

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
