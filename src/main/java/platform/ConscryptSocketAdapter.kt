/*
 * Gives OkHttp ALPN support on Conscrypt sockets through Conscrypt's static helpers. Each socket
 * method first checks Conscrypt.isConscrypt, so other sockets get null or no change. The companion
 * factory also requires ConscryptPlatform support before it creates a new adapter.
 */
package platform

import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import platform.DelegatingSocketAdapter.SocketAdapterFactory

/** Uses the Conscrypt adapter if the socket is compatible. */
class ConscryptSocketAdapter : SocketAdapter {
  override fun matchesSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

  override fun isPlatformAvailable(): Boolean = ConscryptPlatform.isSupported

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
      if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null
  
  override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    if (matchesSocket(sslSocket)) {
      // Session tickets are turned on along with the ALPN list, so both apply to any matching
      // socket this adapter configures.
      Conscrypt.setUseSessionTickets(sslSocket, true)
      Conscrypt.setApplicationProtocols(sslSocket,
          Platform.alpnProtocolNames(protocols).toTypedArray())
    }
  }

  companion object {
    val factory: SocketAdapterFactory = object : SocketAdapterFactory {
      override fun matchesSocket(sslSocket: SSLSocket): Boolean =
          ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

      override fun createAdapter(sslSocket: SSLSocket): SocketAdapter? =
          ConscryptSocketAdapter()
    }
  }
}
