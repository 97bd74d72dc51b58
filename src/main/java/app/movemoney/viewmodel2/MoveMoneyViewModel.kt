/*
 * Extends the base move-money view model with one list-menu channel: R is a mutable
 * SingleLiveEvent of list menus, and S exposes that same object as read-only LiveData.
 */
package app.movemoney.viewmodel2

import androidx.lifecycle.LiveData
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.menu.model.MenuItems
import app.miniapp.service.ContactManager
import app.movemoney.type.MoveMoneyType
import app.storage.MutableMpesaRepository
import app.ui.viewmodel.ActionRequestBus

class MoveMoneyViewModel(
	moveMoneyType: MoveMoneyType,
	dashBoardViewModelInterface: ActionRequestBus,
	storageManager: MutableMpesaRepository,
	contactManager: ContactManager,
) : app.movemoney.viewmodel.MoveMoneyViewModel(
	moveMoneyType,
	dashBoardViewModelInterface,
	storageManager,
	contactManager,
) {
	val R = SingleLiveEvent<Event<MenuItems.MenuItem.ListMenuItem>>()
	/**
	 * S is R upcast rather than a copy, so whatever LoadServicesContinuation sets on R reaches S
	 * observers.
	 */
	val S: LiveData<Event<MenuItems.MenuItem.ListMenuItem>> = R
}
