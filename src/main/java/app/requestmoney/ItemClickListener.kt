/*
 * Callback contract through which the request list reports a tapped request.
 */
package app.requestmoney

import app.config.entity.RequestMoney

interface ItemClickListener {
    fun onItemClick(item: RequestMoney)
}
