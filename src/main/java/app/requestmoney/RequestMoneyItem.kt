/*
 * A list row: either a request, or a section divider carrying no request.
 */
package app.requestmoney

import app.config.entity.RequestMoney

data class RequestMoneyItem(
    val type: ItemType,
    val requestMoney: RequestMoney?,
) {

    enum class ItemType {
        REQUEST,
        PENDING_DIVIDER,
        REQUESTS_DIVIDER
    }
}
