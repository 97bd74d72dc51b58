/*
 * Adapts the click callback onto the list fragment, passing each tapped request to its handler.
 */
package app.requestmoney

import app.config.entity.RequestMoney

internal class RequestMoneyItemClickForwarder(
    private val fragment: RequestMoneyListFragment,
) : ItemClickListener {
    override fun onItemClick(
        item: RequestMoney,
    ) {
        fragment.handleItemClicked(item)
    }
}
