package platform

import javax.net.ssl.SSLSocket

/**
 * Creates socket adapters for [SSLSocket] classes whose names start with the given package prefix.
 */
class PlatformSocketProvider internal constructor(internal val prefix: String) : ObtaZoNotifierHandler.SocketAdapterFactory {

  /**
   * The trailing dot keeps a prefix from matching a sibling package whose name merely starts with
   * the same text.
   */
  override fun matchesSocket(sslSocket: SSLSocket) = sslSocket.javaClass.name.startsWith("$prefix.")

  override fun getSocketAdapter(sslSocket: SSLSocket): ContentValuesCustomizer {
	// First let's find the OpenSSLSocketImpl superclass (which can be the current class)
	var paramsClass: Class<*> = sslSocket.javaClass
	var socketClass: Class<*>

	// Walks up the superclasses until one is named OpenSSLSocketImpl; reaching Object without a
	// match throws AssertionError.
	while (true) {
	  if (paramsClass.simpleName == "OpenSSLSocketImpl") {
		socketClass = paramsClass
		break
	  }

	  paramsClass = paramsClass.superclass ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type ${sslSocket.javaClass}")
	}

	// The adapter is built on the OpenSSLSocketImpl class found, not on the concrete subclass.
	return NetworkErrorListener(socketClass)
  }
}
