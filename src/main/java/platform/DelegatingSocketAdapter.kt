/*
 * Wraps a SocketAdapterFactory so the real adapter is built lazily and then reused. matchesSocket
 * asks the factory directly. getSelectedProtocol and configureProtocols go through findDelegate
 * and do nothing, returning null, until a matching socket has produced an adapter.
 */
package platform

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** Creates the real adapter on first use with a matching socket and forwards calls to it. */
class DelegatingSocketAdapter(
    private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {
    private var delegate: SocketAdapter? = null

    @Synchronized
    private fun findDelegate(sslSocket: SSLSocket): SocketAdapter? {
        // Synchronized so only one adapter is created. Once set, it is kept for every later
        // socket, and a null from createAdapter means the next call tries again.
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.createAdapter(sslSocket)
        }

        return delegate
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
            socketAdapterFactory.matchesSocket(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
            findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
      findDelegate(sslSocket)?.configureProtocols(sslSocket, hostname, protocols)
    }

    override fun isPlatformAvailable(): Boolean = true

    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun createAdapter(sslSocket: SSLSocket): SocketAdapter?
    }
}
