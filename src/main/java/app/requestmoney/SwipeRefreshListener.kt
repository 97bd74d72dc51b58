/*
 * Pull-to-refresh handler that asks the manager to fetch the request list again.
 */
package app.requestmoney

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal object SwipeRefreshListener : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        RequestMoneyManager.refreshRequestMoneyList()
    }
}
