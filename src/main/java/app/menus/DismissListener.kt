/*
 * Dialog button listener that only dismisses the dialog it is attached to.
 */
package app.menus

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dlg: DialogInterface, which: Int) {
        dlg.dismiss()
    }
}
