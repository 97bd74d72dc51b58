package sms.session.message.events

import sms.session.SecurePayload
import sms.session.buffer.MessageBuffer
import sms.session.types.MessageType

/** Registers a transaction event (REGISTER_EVENT); the payload is the EventBuilder's fields. */
class EventRequest(@JvmField var event: EventBuilder) : SecurePayload(MessageType.REGISTER_EVENT) {

    constructor() : this(EventBuilder())

    override fun writePayload(writeBuffer: MessageBuffer): MessageBuffer {
        event.write(writeBuffer)
        return writeBuffer
    }

    override fun readPayload(readBuffer: MessageBuffer) {
        val parsed = EventBuilder()
        parsed.read(readBuffer)
        event = parsed
    }
}
