package app.movemoney.viewmodel2

import app.livedata.Event
import app.menu.model.MenuItems

/**
 * Load services continuation: shows the services of a bundle category as a list menu.
 */
class LoadServicesContinuation(
	private val viewModel: MoveMoneyViewModel, private val request: MenuItems.MenuItem.BundleListItems
) {

	fun loadServices() {
		val items = MenuItems.MenuItem.ListMenuItem(titleRes = request.name, items = request.entries)
		val event = Event(items)
		// Each post to R is single-shot; observers read it through S.
		viewModel.R.value = event
	}
}
