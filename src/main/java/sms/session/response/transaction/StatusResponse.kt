package sms.session.response.transaction

import sms.session.response.ResultResponse
import sms.session.types.MessageType

/** The result of a status query (QUERY_STATUS). */
class StatusResponse : ResultResponse(MessageType.QUERY_STATUS)
