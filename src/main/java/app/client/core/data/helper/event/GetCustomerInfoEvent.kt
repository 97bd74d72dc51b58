package app.client.core.data.helper.event

import app.fcm.json.profile.CustomerProfile

/**
 * EventBus event (posted sticky): answer to the customer info request, with the customer's data
 * when it succeeded and the server's error code when it did not.
 */
data class GetCustomerInfoEvent(
    val isSuccess: Boolean,
    val customerDataItem: CustomerProfile? = null,
    val errorCode: String? = null,
)
