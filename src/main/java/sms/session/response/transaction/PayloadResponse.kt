package sms.session.response.transaction

import sms.session.response.ResultResponse
import sms.session.types.MessageType

/** The result of a payment (PAYMENT_TRANSACTION). */
class PayloadResponse : ResultResponse(MessageType.PAYMENT_TRANSACTION)
