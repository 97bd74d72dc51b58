package app.client.core.data.helper.event

/**
 * EventBus event (posted sticky): answer to GET_CUSTOMER_KYC during off-net activation, with the
 * KYC data as text and its timestamp; empty data means it failed.
 */
data class OTTGetCustomerKycEvent(val data: String?, val timestamp: String? = null)
