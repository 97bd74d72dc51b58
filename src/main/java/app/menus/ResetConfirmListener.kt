/*
 * Handles the reset confirmation by calling resetMenus through the fragment's view model; the
 * dialog and button arguments are ignored.
 */
package app.menus

import android.content.DialogInterface

class ResetConfirmListener(private val fragment: CustomMenusFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        fragment.viewModel.resetMenus()
    }
}
