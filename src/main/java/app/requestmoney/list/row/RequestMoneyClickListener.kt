/*
 * Handles a row click by passing the captured RequestMoney to the view holder's item click
 * listener.
 */
package app.requestmoney.list.row

import android.view.View
import app.config.entity.RequestMoney

class RequestMoneyClickListener(val adapter: RequestMoneyViewHolder, val requestMoney: RequestMoney) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener.onItemClick(requestMoney)
    }
}
