package app.movemoney.viewmodel2

import app.livedata.Event
import app.menulist.model.MenuItems
import app.util.buildHomeScreenItems

/**
 * Load services continuation
 */
class LoadServicesContinuation(
	private val viewModel: MoveMoneyViewModel, private val request: MenuItems.MenuItem.BundleCategory
) {

	fun loadServices() {
		val itemCount = request.count

		val items = buildHomeScreenItems(0, request.title, itemCount, 1)
		val event = Event(items)
		// Each post to R is single-shot; observers read it through S.
		viewModel.R.n(event)
	}
}
