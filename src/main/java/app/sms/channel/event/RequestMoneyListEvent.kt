package app.sms.channel.event

import app.config.entity.RequestMoney

/**
 * The answer to REQUEST_MONEY_LIST, posted sticky by RequestMoneyListListener: the requests on
 * success, or the error code (requests null) on failure.
 */
data class RequestMoneyListEvent(val requests: List<RequestMoney>?, val error: String?)
