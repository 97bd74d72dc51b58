package sms.session;

import com.dortatra.mpesa.sms.communication.objects.exceptions.TransportProtocolException;

import app.util.UtilsKt;
import app.util.encoding.HexUtils;
import sms.crypto.CryptoUtils;
import sms.session.buffer.MessageBuffer;
import sms.session.request.ChannelRequest;
import sms.session.request.KeyExchangeRequest;
import sms.session.request.PlainRequest;
import sms.session.message.events.EventRequest;
import sms.session.message.requests.LogoutRequest;
import sms.session.payload.PayloadRequest;
import sms.session.message.requests.StatusRequest;
import sms.session.response.ChannelResponse;
import sms.session.response.ErrorResponse;
import sms.session.response.KeyExchangeResponse;
import sms.session.response.event.EventResponse;
import sms.session.response.transaction.LogoutResponse;
import sms.session.response.transaction.PayloadResponse;
import sms.session.response.transaction.StatusResponse;
import sms.session.store.SessionStore;
import sms.session.types.Cipher2;
import sms.session.types.ErrorCode;
import sms.session.types.KeyAlgorithm;
import sms.session.types.MessageType;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * This is the entry point for the SMS protocol itself since all incoming
 * messages will be passed onto a session. It checks the state of the session
 * with the sender and parses, decrypts, encodes and encrypts messages
 * accordingly.
 * 
 */
public class SmsSession implements Serializable {
	/**
	 * List of the different states the session can be in. This is used to
	 * identify which stage the session associated with the sender of a message
	 * is in and handle the message accordingly.
	 * 
	 */
	public enum SessionStatus {
		UNINITIALIZED, // No message received / sent
		PUBKEY_SENT, // Our key exchange request has been sent
		PUBKEY_RECEIVED, // A key exchange request has been received
		SECURE_CHANNEL, // A shared secret has been established
		INSECURE_CHANNEL // Messages are exchanged without a shared secret
	}

	public final String srcMsisdn; // Identifies the sender
	public Cipher2 encryptionCipher; // Cipher this channel will be using
	// Our private key of the key exchange
	public PrivateKey privateKey;
	public byte[] sharedSecret;
	public byte[] baseIv;
	public int initialMessageId;
	public int lastMessageId;
	public SessionStatus status = SessionStatus.UNINITIALIZED;
	public static SessionStore sessionStore; // Store of all the active sessions

	/** Sets the store that {@link #forMsisdn(String)} keeps the sessions in; called at start-up. */
	public static void init(final SessionStore store) {
		sessionStore = store;
	}

	/**
	 * Sessions are normally obtained through {@link #forMsisdn(String)} so
	 * that each sender has a single session in the store.
	 */
	public SmsSession(final String originatingMsisdn) {
		this.srcMsisdn = originatingMsisdn;
	}

	/**
	 * This will always return a Session as it will create and store a new
	 * session if no active session can be retrieved.
	 * 
	 * @param srcMsisdn
	 *            which identifies each sender.
	 * @return the session
	 */
	public static SmsSession forMsisdn(final String srcMsisdn) {
		SmsSession result = sessionStore.get(srcMsisdn);
		if (result == null) {
			result = new SmsSession(srcMsisdn);
			sessionStore.put(result);
		}
		return result;
	}

	/**
	 * Message parsing followed by the decryption of the message. The state of
	 * the session is updated at this stage.
	 * 
	 * @param messageData
	 *            the incoming bytes which are decoded and decrypted according
	 *            to the session
	 * @return the decoded message and all of its parts
	 */
	public BaseMessage parseMessage(final byte[] messageData) {
		// Reading this has no side-effects and allows for proceeding to
		// instantiate the correct sub-class
		byte messageType = messageData[0];
		boolean response = BaseMessage.hasFlag(messageType, 0x80);
		// The type code is held in the 5 least significant bits
		int typeCode = messageType & 0x1F;
		MessageType type = null;
		for (MessageType candidate : MessageType.values()) {
			if (candidate.code == typeCode) {
				// We have found our instance and which subclass to instantiate
				type = candidate;
				break;
			}
		}
		if (type == null) {
			throw sneakyThrow(MessageType.UNSUPPORTED_TYPE_ERROR);
		}

		BaseMessage result = null;
		switch (type) {
		case ERROR_MESSAGE:
			if (response) {
				result = new ErrorResponse();
			}
			break;
		case SC_NEGOTIATION:
			if (response) {
				result = new KeyExchangeResponse();
			} else {
				result = new KeyExchangeRequest();
			}
			break;
		case PLAIN_MESSAGE:
			// Only requests are supported
			if (!response) {
				result = new PlainRequest();
			}
			break;
		case SC_MESSAGE:
			if (response) {
				result = new ChannelResponse();
			} else {
				result = new ChannelRequest();
			}
			break;
		case PAYMENT_TRANSACTION:
			if (response) {
				result = new PayloadResponse();
			} else {
				result = new PayloadRequest();
			}
			break;
		case REGISTER_EVENT:
			if (response) {
				result = new EventResponse();
			} else {
				result = new EventRequest();
			}
			break;
		case QUERY_STATUS:
			if (response) {
				result = new StatusResponse();
			} else {
				result = new StatusRequest();
			}
			break;
		case TERMINATION_MESSAGE:
			if (response) {
				result = new LogoutResponse();
			} else {
				result = new LogoutRequest();
			}
			break;
		default:
			// No implementation by default
			break;
		}
		if (result == null) {
			// This is invalid and the message cannot be parsed
			throw new UnsupportedOperationException(String.format("Message Type (0x%X) is NOT supported",
					Byte.valueOf(type.code)));
		}
		MessageBuffer messageBuffer = MessageBuffer.wrap(messageData);
		messageBuffer.buffer.order(ByteOrder.BIG_ENDIAN);
		// Continue the parsing of the headers and payload level
		short xFlagWrapper = messageBuffer.readShort();
		result.hasExtendedHeader = BaseMessage.hasFlag(xFlagWrapper, 0x40);
		result.messageId = messageBuffer.buffer.getShort() & 0xFFFF;
		if (result.hasExtendedHeader) {
			xFlagWrapper = messageBuffer.readShort();
			int lenght = (int)(xFlagWrapper & 0x1F); // Least significant
														// 5 bits hold the
														// header length
			if (BaseMessage.hasFlag(xFlagWrapper, 0x80)) {
				if (lenght == 0) {
					// An empty header defaults to AES 128 GCM without
					// compression
					result.cipher = Cipher2.AES_128_GCM;
					result.compressed = false;
				} else {
					xFlagWrapper = messageBuffer.readShort();
					// 4 LSB define the cipher ID
					result.cipher = Cipher2.fromCode((byte)(xFlagWrapper & 0x0F));
					result.compressed = BaseMessage.hasFlag(xFlagWrapper, 0x80);
					if (result.compressed) {
						throw new UnsupportedOperationException(
								"Receiving a compressed message which is not yet supported");
					}
					lenght--; // The cipher byte has been read, the remaining
								// bytes are the IV
					if (lenght > 0) {
						// assign all the remaining bytes into the IV
						result.iv = new byte[lenght];
						messageBuffer.buffer.get(result.iv);
					}
				}
			} else {
				// The MSB is not set -> explicit declaration of plain-text
				result.cipher = Cipher2.NO_ENCRYPTION;
				result.compressed = false;
			}
		} else {
			// We don't have an extended header and no encryption is being used
			result.cipher = Cipher2.NO_ENCRYPTION;
			result.compressed = false;
		}

		// Let's now decipher its contents if necessary based on parsed values
		if (!Cipher2.NO_ENCRYPTION.equals(result.cipher)) {
			// Only the payload remains in the buffer
			byte[] payload = new byte[messageBuffer.buffer.remaining()];
			messageBuffer.buffer.get(payload);

			byte[] iv = result.iv;
			if (iv != null) {
				// The IV of the message becomes the base IV of the session
				baseIv = this.applyIv(result.getMessageId(), iv);
			} else {
				// Derive the IV of the message from the base IV of the session
				iv = this.applyIv(result.getMessageId(), baseIv);
			}
			switch (result.cipher) {
			case AES_128_GCM:
				// Without an established channel the message cannot be
				// decrypted -> raise error at transport level
				if (sharedSecret == null) {
					ErrorResponse badMessage = new ErrorResponse();
					badMessage.errorCode = ErrorCode.ENCRYPTION_FAULT;
					throw sneakyThrow(new TransportProtocolException(
							"Trying to decrypt a message without a valid channel", badMessage));
				}
				try {
					byte[] plainData = CryptoUtils.decrypt(payload, CryptoUtils.toSecretKeySpec(sharedSecret),
							CryptoUtils.useGcm ? new GCMParameterSpec(128, iv) : new IvParameterSpec(iv));
					// Always creating a new Message buffer to ensure that we
					// never pass on an encrypted message to the sub-layers
					messageBuffer = MessageBuffer.wrap(plainData);
				} catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException
						| IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
					String errorMessage = "Error decrypting the message using cipher " + Cipher2.AES_128_GCM;
					ErrorResponse badMessage = new ErrorResponse();
					badMessage.errorCode = ErrorCode.ENCRYPTION_FAULT;
					throw sneakyThrow(new TransportProtocolException(errorMessage, badMessage, e));
				}
				break;
			case NO_ENCRYPTION:
			default:
				throw new UnsupportedOperationException("Currently only AES_128_GCM is supported");
			}
		}
		// messageBuffer might have been replaced by a new buffer from the above
		// decryption process
		result.readPayload(messageBuffer);

		if (MessageType.SC_NEGOTIATION.equals(result.messageType) && !result.response) {
			// A new key exchange request resets the session so that a new
			// encrypted channel can be established
			status = SessionStatus.UNINITIALIZED;

			sharedSecret = null;
			privateKey = null;
			encryptionCipher = Cipher2.NO_ENCRYPTION;
			lastMessageId = 0;
			initialMessageId = 0;
		}

		if (!SessionStatus.UNINITIALIZED.equals(status)) {
			result.getMessageId();
		}
		// Remember the received message id throughout the session handling
		lastMessageId = result.getMessageId();
		switch (status) {
		case UNINITIALIZED:
			// First message of the session, later ones are checked against it
			initialMessageId = lastMessageId;
			status = SessionStatus.INSECURE_CHANNEL;
			encryptionCipher = Cipher2.NO_ENCRYPTION;
			// fall through
		case PUBKEY_SENT:
		case INSECURE_CHANNEL:
			sharedSecret = null; // Clear any previous secret if it exists
			if (MessageType.SC_NEGOTIATION.equals(result.messageType)) {
				status = SessionStatus.PUBKEY_RECEIVED;
			} else if (MessageType.PAYMENT_TRANSACTION.equals(result.messageType)) {
				// Payment transactions do not change the session state
			}
			break;
		case PUBKEY_RECEIVED:
		case SECURE_CHANNEL:
		default:
			// Nothing to update
			break;
		}
		return result;
	}

	/**
	 * Encodes the message and encrypts its payload according to the session.
	 * 
	 * @param messageToEncrypt
	 *            the message to encode; missing header values are filled in by
	 *            the session.
	 * @return the encoded message which is ready to be sent out on the wire.
	 */
	public byte[] encodeMessage(BaseMessage messageToEncrypt) {
		if (SessionStatus.UNINITIALIZED.equals(status)) {
			// This is the first message of the session and it is always sent
			// without encryption
			status = SessionStatus.INSECURE_CHANNEL;
			messageToEncrypt.cipher = encryptionCipher = Cipher2.NO_ENCRYPTION;

			if (messageToEncrypt.messageId == null) {
				// Derive the initial message id from the system time
				messageToEncrypt.setMessageId(initialMessageId = (int)(System.currentTimeMillis() / 256L & 0xFFFFL));
			}
			lastMessageId = messageToEncrypt.getMessageId();
		} else if (messageToEncrypt.messageId == null) {
			// The message Id has not been assigned - need to assign it
			if (messageToEncrypt.response) {
				// A response takes the id of the most recent message
				messageToEncrypt.setMessageId(lastMessageId);
			} else {
				// Anything else increments the ID by 1 from the last identifier
				messageToEncrypt.setMessageId(++lastMessageId);
			}
			if (messageToEncrypt.cipher == null) {
				// Default to the cipher of the session
				messageToEncrypt.cipher = encryptionCipher;
			}
		} else {
			// Sliding window: the last id only moves on if the given id is at
			// most 8 ahead of it
			int relativeId = (messageToEncrypt.getMessageId() - lastMessageId & 0xFFFF);
			if (relativeId > 0 && relativeId <= 8) {
				lastMessageId = messageToEncrypt.getMessageId();
			}

			if (messageToEncrypt.cipher == null) {
				// Default to the cipher of the session
				messageToEncrypt.cipher = encryptionCipher;
			}
		}
		if (MessageType.SC_NEGOTIATION.equals(messageToEncrypt.messageType)) {
			// Key exchange messages are never encrypted
			messageToEncrypt.cipher = Cipher2.NO_ENCRYPTION;
			if (SessionStatus.PUBKEY_RECEIVED.equals(status)) {
				// This is the response to a received key exchange request ->
				// the channel is now secure
				status = SessionStatus.SECURE_CHANNEL;
				this.encryptionCipher = ((KeyExchangeRequest)messageToEncrypt).keyCipher;
			} else {
				status = SessionStatus.PUBKEY_SENT;
				encryptionCipher = Cipher2.NO_ENCRYPTION;
			}
		} else if (SessionStatus.PUBKEY_RECEIVED.equals(status)) {
			// Only the key exchange response may be sent in this state
			throw new IllegalStateException("Need to be responding to Secure Channel negotiation and trying to send a "
					+ messageToEncrypt.messageType);
		} else if (SessionStatus.SECURE_CHANNEL.equals(status)) {
			// Override it as we have an established channel - session
			// defined cipher
			messageToEncrypt.cipher = encryptionCipher;
		}

		// The base IV of the session is only set up once
		if (!Cipher2.NO_ENCRYPTION.equals(messageToEncrypt.cipher) && baseIv == null) {
			if (messageToEncrypt.iv != null) {
				// Derive the base IV of the session from the IV of the message
				this.baseIv = this.applyIv(messageToEncrypt.getMessageId(), messageToEncrypt.iv);
			} else {
				// Generate a random 96 bit IV and send it with the message
				this.baseIv = new byte[12];
				SecureRandom rand = new SecureRandom();
				rand.nextBytes(this.baseIv);
				messageToEncrypt.iv = this.baseIv;
			}
		}

		ByteBuffer messageResult = ByteBuffer.allocate(140);
		messageResult.order(ByteOrder.BIG_ENDIAN);

		byte binaryBuffer0 = 0x00;
		if (Cipher2.NO_ENCRYPTION.equals(messageToEncrypt.cipher)) {
		}
		messageToEncrypt.updateExtendedHeaderFlag();
		binaryBuffer0 = messageToEncrypt.messageType.code;
		if (messageToEncrypt.response) {
			binaryBuffer0 |= 0x80; // Set the MSB which indicates a response
		}
		if (messageToEncrypt.hasExtendedHeader) {
			binaryBuffer0 |= 0x40; // Set the flag which indicates extended
									// header
		}
		messageResult.put(binaryBuffer0); // put the initial message byte

		messageResult.putShort((short)(messageToEncrypt.messageId & 0xFFFF));

		if (messageToEncrypt.hasExtendedHeader) {
			boolean hasHeader = false;
			if (messageToEncrypt.compressed) {
				hasHeader = true;
			} else if (!Cipher2.NO_ENCRYPTION.equals(messageToEncrypt.cipher)) {
				if (messageToEncrypt.cipher != null) {
					if (Cipher2.AES_128_GCM.equals(messageToEncrypt.cipher)) {
						// AES 128 GCM is the default and only needs a header
						// to carry an IV
						if (messageToEncrypt.iv == null || messageToEncrypt.iv.length == 0) {
						} else {
							hasHeader = true;
						}
					} else {
						// Any other cipher has to be declared
						hasHeader = true;
					}
				}
			}

			if (hasHeader) {
				// Now create the header
				byte headerLength = 0;
				byte headerByte0 = messageToEncrypt.cipher.code; // Set the
																	// 4LSB
																	// as
																	// Cipher
																	// Code

				if (messageToEncrypt.compressed) {
					headerByte0 |= 0x80; // Set the MSB to signal that data is
											// compressed
				}

				if (messageToEncrypt.iv != null && messageToEncrypt.iv.length > 0) {
					headerLength = (byte)(messageToEncrypt.iv.length + 1);
					if (headerLength != (headerLength & 0x1F)) {
						throw new UnsupportedOperationException("IV length does not fit in the Extended Header");
					}
				} else if (headerByte0 != 0) {
					// If we have anything in the flags use at least 1 byte
					headerLength = 1;
				}
				// Set length of the header
				byte binBuffer0 = (byte)(headerLength & 0x1F); // Set 5LSB to
																// the Header
																// length
				binBuffer0 |= (byte)0xFFFF80; // Set MSB to 1
				messageResult.put(binBuffer0);
				if (headerLength > 0) {
					messageResult.put(headerByte0);
					if (headerLength > 1) {
						messageResult.put(messageToEncrypt.iv);
					}
				}
			} else {
				// Header explicitly disabled
				messageResult.put((byte)0x80);
			}
		}

		// Handle the payload
		MessageBuffer payloadBuff = new MessageBuffer(ByteBuffer.allocate(140));
		payloadBuff.buffer.order(ByteOrder.BIG_ENDIAN);
		messageToEncrypt.writePayload(payloadBuff);
		// Limit the buffer to the written data and rewind it for reading
		int endPoint = payloadBuff.buffer.position();
		((Buffer)payloadBuff.buffer).limit(endPoint);
		((Buffer)payloadBuff.buffer).rewind();
		if (!Cipher2.NO_ENCRYPTION.equals(messageToEncrypt.cipher)) {
			byte[] iv = messageToEncrypt.iv;
			if (messageToEncrypt.cipher == null) {
				throw new IllegalStateException("Can't encrypt message with a null cipher object");
			}
			byte[] payload; // Ensure that only the payload is handed over
			int actLength = payloadBuff.buffer.remaining();
			payload = new byte[actLength];
			payloadBuff.buffer.get(payload, 0, actLength);

			if (iv != null) {
				// Derive the base IV of the session from the IV of the message
				this.baseIv = this.applyIv(messageToEncrypt.getMessageId(), iv);
			} else {
				// Derive the IV of the message from the base IV of the session
				iv = this.applyIv(messageToEncrypt.getMessageId(), baseIv);
			}
			switch (messageToEncrypt.cipher) {
			case AES_128_GCM:
				if (sharedSecret == null) {
					throw new IllegalStateException("Trying to encrypt a message without a valid channel established");
				}
				try {
					byte[] cipherPayload = CryptoUtils.encrypt(payload, CryptoUtils.toSecretKeySpec(sharedSecret),
							CryptoUtils.useGcm ? new GCMParameterSpec(128, iv) : new IvParameterSpec(iv));
					// Only ever send the encrypted data
					payloadBuff = MessageBuffer.wrap(cipherPayload);
				} catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException
						| IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
					String errorMessage = "Failure while trying to encrypt a message using cipher "
							+ Cipher2.AES_128_GCM;
					throw new IllegalStateException(errorMessage, e);
				}
				break;
			case NO_ENCRYPTION:
			default:
				throw new UnsupportedOperationException("Currently only AES_128_GCM is supported");
			}
		}

		messageResult.put(payloadBuff.buffer);

		// Return only the bytes written and not the full buffer
		endPoint = messageResult.position();
		((Buffer)messageResult).rewind();

		byte[] plainMessage = new byte[endPoint];
		messageResult.get(plainMessage, 0, endPoint);
		return plainMessage;
	}

	public final KeyPair generateKeyPair(KeyAlgorithm algorithm) {
		KeyPair keyPair;
		switch (algorithm) {
		case ECDH:
			keyPair = CryptoUtils.generateKeyPair(256);
			break;
		default:
			throw new UnsupportedOperationException("Currently only support ECDH");
		}
		return keyPair;
	}

	/**
	 * Handles a received key exchange message. For a request a new key pair
	 * and the shared secret are created and the response to send back is
	 * returned. For a response to our own request the shared secret is derived,
	 * the channel becomes secure and null is returned.
	 * 
	 * @param request
	 * @return the response to send, or null
	 */
	public KeyExchangeResponse respondToKeyExchange(KeyExchangeRequest request) {
		KeyExchangeResponse response;
		if (!request.response) {
			PublicKey remotePubKey = CryptoUtils.publicKeyFrom(request.publicKey);
			KeyPair keyPair = generateKeyPair(request.keyAlgorithm);
			privateKey = keyPair.getPrivate();
			sharedSecret = CryptoUtils.deriveSharedSecret(privateKey, remotePubKey, 128).getEncoded();
			response = new KeyExchangeResponse();
			response.keyAlgorithm = request.keyAlgorithm;
			response.keyCipher = request.keyCipher;
			response.publicKey = keyPair.getPublic().getEncoded();
		} else {
			// This must be the response to a key exchange we have started
			KeyExchangeResponse keyExchangeResponse = (KeyExchangeResponse)request;
			if (sharedSecret == null && privateKey != null) {
				PublicKey remotePubKey = CryptoUtils.publicKeyFrom(keyExchangeResponse.publicKey);
				sharedSecret = CryptoUtils.deriveSharedSecret(privateKey, remotePubKey, 128).getEncoded();
				encryptionCipher = keyExchangeResponse.keyCipher;
				status = SessionStatus.SECURE_CHANNEL;
			} else {
				// Either a secret has already been established or we have
				// never sent a request
				throw new IllegalStateException("Unexpected Secure Channel negotiation - no request matches this response");
			}
			response = null;
		}
		return response;
	}

	/**
	 * Creates a key exchange request with a newly generated key pair. Only
	 * ECDH with AES 128 GCM is supported.
	 * 
	 * @return the complete request
	 */
	public KeyExchangeRequest createKeyExchangeRequest(KeyAlgorithm keyAlgNeeded) {
		KeyPair keyPair = generateKeyPair(keyAlgNeeded);
		KeyExchangeRequest request = new KeyExchangeRequest();
		request.keyAlgorithm = keyAlgNeeded;
		switch (keyAlgNeeded) {
		case ECDH:
			request.keyCipher = Cipher2.AES_128_GCM;
			break;
		default:
			throw new UnsupportedOperationException("Currently only support ECDH");
		}
		privateKey = keyPair.getPrivate();
		request.publicKey = keyPair.getPublic().getEncoded();
		return request;
	}

	/**
	 * Applies the message id to the IV to generate the IV for this message.
	 * The low byte of the id is XORed into the even positions and the high
	 * byte into the odd positions.
	 * 
	 * @param messageId
	 *            the id of the message
	 * @param iv
	 *            The bytearray defining the IV to be used
	 * @return the iv
	 */
	public final byte[] applyIv(int messageId, byte[] iv) {
		if (iv == null || iv.length < 2) {
			throw new IllegalStateException("IV needs to be at least 2 bytes long");
		}
		byte[] working = new byte[iv.length];
		byte b1 = (byte)(messageId & 0xFF);
		byte b2 = (byte)((messageId >> 8) & 0xFF);
		for (int i = 1; i < iv.length; i += 2) {
			working[i - 1] = (byte)(iv[i - 1] ^ b1);
			working[i] = (byte)(iv[i] ^ b2);
		}
		return working;
	}

	/**
	 * Object equality definition
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof SmsSession)) {
			return false;
		} else {
			SmsSession temp = (SmsSession)obj;

			return (initialMessageId == temp.initialMessageId && lastMessageId == temp.lastMessageId
					&& UtilsKt.nullSafeEquals(srcMsisdn, temp.srcMsisdn)
					&& encryptionCipher == temp.encryptionCipher
					&& (privateKey == null && temp.privateKey == null || privateKey != null
							&& privateKey.equals(temp.privateKey)) && Arrays.equals(sharedSecret, temp.sharedSecret)
					&& Arrays.equals(baseIv, temp.baseIv) && status == temp.status);
		}
	}

	@Override
	public int hashCode() {
		int hash = 0;
		hash = 31 * hash
				+ Arrays.hashCode(new Object[] { srcMsisdn, encryptionCipher, privateKey, initialMessageId,
						lastMessageId, status });
		hash = 31 * hash + Arrays.hashCode(sharedSecret);
		hash = 31 * hash + Arrays.hashCode(baseIv);
		return hash;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("\"SmsSession\" : { \"srcMsisdn\" : \"");
		sb.append(srcMsisdn).append("\", \"encryptionCipher\" : \"").append(encryptionCipher)
				.append("\", \"myPrivateKey\" : \"").append(privateKey).append("\", \"sharedSecret\" : \"")
				.append(HexUtils.toHexString(sharedSecret)).append("\", \"baseIV\" : \"")
				.append(HexUtils.toHexString(baseIv)).append("\", \"initialMessageID\" : \"").append(initialMessageId)
				.append("\", \"lastMessageID\" : \"").append(lastMessageId).append("\", \"sessionStatus\" : \"")
				.append(status).append("\"}");

		return sb.toString();
	}

	// Rethrows any throwable without it having to be declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
