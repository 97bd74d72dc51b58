package sms.session.response.transaction

import sms.session.response.ResultResponse
import sms.session.types.MessageType

/** The result of a termination (TERMINATION_MESSAGE). */
class LogoutResponse : ResultResponse(MessageType.TERMINATION_MESSAGE)
