/*
 * Declares the adapter contract used here for BouncyCastle and Conscrypt sockets: a platform
 * check, a socket match, reading the negotiated ALPN protocol and setting the offered protocols.
 */
package platform

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** Access to platform-specific features on [SSLSocket]. */
interface SocketAdapter {
    fun isPlatformAvailable(): Boolean
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
    fun configureProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    )
}
