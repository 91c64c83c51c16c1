/*
 * Gives OkHttp ALPN support on BouncyCastle JSSE sockets. The companion factory only matches when
 * BouncyCastlePlatform is supported and the socket is a BCSSLSocket, and it builds a new adapter
 * on each call. A DelegatingSocketAdapter can wrap that factory so the adapter is created lazily.
 */
package platform

import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import org.bouncycastle.jsse.BCSSLSocket
import platform.DelegatingSocketAdapter.SocketAdapterFactory
import javax.net.ssl.SSLSocket

/**
 * Reads and sets ALPN protocols on BouncyCastle sockets through the BouncyCastle JSSE interfaces.
 */
class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean = sslSocket is BCSSLSocket

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // A null and an empty negotiated protocol both come back as null, meaning none was
        // selected.
        return (sslSocket as BCSSLSocket).applicationProtocol.takeIf { it.isNullOrEmpty().not() }
    }

    override fun isPlatformAvailable(): Boolean = BouncyCastlePlatform.isSupported

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            val bcSocket = sslSocket as BCSSLSocket
            // The parameters are read, edited and then set back on the socket, so the ALPN list is
            // applied to the socket itself.
            val sslParameters = bcSocket.parameters
            sslParameters.applicationProtocols = Platform.Companion.alpnProtocolNames(protocols).toTypedArray()
            bcSocket.parameters = sslParameters
        }
    }

    companion object {
        val factory: SocketAdapterFactory = object : SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                    BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket

            override fun createAdapter(
                    sslSocket: SSLSocket
            ): SocketAdapter? = BouncyCastleSocketAdapter()
        }
    }
}
