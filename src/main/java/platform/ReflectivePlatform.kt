package platform

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/** Socket adapter built from an SSL socket class, its socket factory class and a parameter class. */
class ReflectivePlatform(
    sslSocketClass: Class<in SSLSocket>,
    sslSocketFactoryClass: Class<in SSLSocketFactory>,
    paramClass: Class<*>
) : SocketClassAdapter(sslSocketClass) {

    /**
     * Empty companion, usable as a receiver for companion extension functions.
     */
    companion object
}
