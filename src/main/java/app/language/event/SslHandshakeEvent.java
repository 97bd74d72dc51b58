package app.language.event;

/**
 * EventBus event: a connection to the backend failed its TLS handshake, for example because the
 * server's certificate does not match the pinned ones. The start-up flow reports it once.
 */
public class SslHandshakeEvent {
}
