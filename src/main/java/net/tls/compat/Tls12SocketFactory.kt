package net.tls.compat

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Wraps a socket factory so that every SSL socket it makes has TLS 1.2 enabled, for platforms
 * where it is supported but off by default (API 16 to 19). With allowTls13 the socket also keeps
 * TLS 1.3 when the platform offers it; older protocols are left as the platform enables them.
 */
class Tls12SocketFactory(
    private val delegate: SSLSocketFactory,
    private val allowTls13: Boolean,
) : SSLSocketFactory() {

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableTls12(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket =
        enableTls12(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableTls12(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket =
        enableTls12(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableTls12(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls12(socket: Socket): Socket {
        if (socket is SSLSocket) {
            val supported = socket.supportedProtocols.toSet()
            val wanted = socket.enabledProtocols.toMutableSet()
            if ("TLSv1.2" in supported) wanted.add("TLSv1.2")
            if (allowTls13 && "TLSv1.3" in supported) wanted.add("TLSv1.3")
            socket.enabledProtocols = wanted.toTypedArray()
        }
        return socket
    }
}
