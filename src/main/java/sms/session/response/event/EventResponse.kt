package sms.session.response.event

import sms.session.response.ResultResponse
import sms.session.types.MessageType

/** The result of a event registration (REGISTER_EVENT). */
class EventResponse : ResultResponse(MessageType.REGISTER_EVENT)
