package sms.session;

import sms.session.buffer.MessageBuffer;
import sms.session.types.Cipher2;
import sms.session.types.MessageType;

import app.util.encoding.HexUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The base abstract message. It holds the header fields shared by all
 * messages (type, response flag, message id and the extended header with
 * cipher, compression flag and IV). Subclasses read and write their own
 * payload.
 */
public abstract class BaseMessage implements Serializable {
	public final MessageType messageType;
	public final boolean response; // true == response; false == request
	public boolean hasExtendedHeader;
	public Integer messageId; // UInt16
	public boolean compressed;
	public Cipher2 cipher;
	// The IV applied to the message. It can also become the base IV of the
	// session from which the IV of each message is derived (applyIv).
	public byte[] iv;

	public BaseMessage(MessageType messageType, boolean response) {
		super();
		this.messageType = messageType;
		this.response = response;
	}

	/**
	 * Writes the payload of this message into the given buffer. Required
	 * implementation from subclasses.
	 */
	public abstract MessageBuffer writePayload(MessageBuffer writeBuffer);

	/**
	 * Reads the payload of this message from the given buffer. The buffer
	 * handed over has already been decrypted.
	 */
	public abstract void readPayload(MessageBuffer readBuffer);

	/**
	 * @return the messageId, 0 if not set
	 */
	public int getMessageId() {
		return messageId == null ? 0 : messageId.intValue();
	}

	/**
	 * Used if the messageId is not specified at construct.
	 * 
	 * @param messageId
	 */
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	/**
	 * Specific flag checking shortcut. This checks whether the flags supplied
	 * have 1 at all the positions of the flag given. Simple bit flag
	 * verification.
	 * 
	 * @param flags
	 *            {@code int} with all the flags that need to be checked against
	 * @param flag
	 *            {@code int} with the flags to be checked
	 * @return true if all positions of the flag equal 1 in the flags otherwise
	 *         false
	 */
	public static final boolean hasFlag(int flags, int flag) {
		return (flags & flag) == flag;
	}

	/**
	 * Will set the flag to true if the message needs an Extended Header - at
	 * the moment that is if it is compressed or uses some form of encryption.
	 */
	public void updateExtendedHeaderFlag() {
		this.hasExtendedHeader = (compressed || !Cipher2.NO_ENCRYPTION.equals(cipher)) ? true : false;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		hash = 31 * hash
				+ Arrays.hashCode(new Object[] { messageType, response, hasExtendedHeader, messageId, compressed, cipher });
		hash = 31 * hash + Arrays.hashCode(iv);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof BaseMessage)) {
			return false;
		} else {
			BaseMessage temp = (BaseMessage)obj;

			return (response == temp.response && hasExtendedHeader == temp.hasExtendedHeader
					&& (messageId == null && temp.messageId == null
							|| messageId != null && temp.messageId != null && messageId.compareTo(temp.messageId) == 0)
					&& compressed == temp.compressed && messageType == temp.messageType && cipher == temp.cipher && Arrays
						.equals(iv, temp.iv));
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("\"BaseMessage\" : { \"messageType\" : \"");
		sb.append(messageType).append("\", \"isResponse\" : \"").append(response).append("\", \"hasXHeader\" : \"")
				.append(hasExtendedHeader).append("\", \"messageId\" : \"").append(messageId)
				.append("\", \"isCompressed\" : \"").append(compressed).append("\", \"cipher\" : \"").append(cipher)
				.append("\", \"iv\" : \"").append(HexUtils.toHexString(iv)).append("\"}");

		return sb.toString();
	}

}
