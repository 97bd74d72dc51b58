package sms.session

import sms.session.types.MessageType

/**
 * A request message carrying an application payload (a payment, query or event) that
 * BaseRequest.getPayload hands over for the SMS channel. SmsSession.encodeMessage encrypts it once
 * a secure channel is established.
 */
abstract class SecurePayload(messageType: MessageType) : BaseMessage(messageType, false)
