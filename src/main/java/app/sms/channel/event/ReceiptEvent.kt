package app.sms.channel.event

import app.fcm.json.response.DynamicScreenResponse

/**
 * The answer to a dynamic screen request (DYNAMIC_SCREEN) of request [id]: the screen
 * ([transaction]), or the error code when the request failed.
 */
data class ReceiptEvent(val id: String?, val transaction: DynamicScreenResponse?, val errorCode: String? = null)
