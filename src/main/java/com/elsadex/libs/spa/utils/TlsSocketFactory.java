/*
 * Wraps the platform's default TLS socket factory so that each SSL socket it creates has its
 * enabled protocols set to TLS 1.0, 1.1 and 1.2. Each createSocket overload forwards its arguments
 * to the delegate and passes the result through enableTls. The cipher suite queries go straight to
 * the delegate.
 */
package com.elsadex.libs.spa.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // defaults for each of them.
        context.init(null, null, null);
        this.delegate = context.getSocketFactory();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        return enableTls(this.delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localhost, int localPort) throws IOException {
        return enableTls(this.delegate.createSocket(host, port, localhost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(this.delegate.createSocket(host, port, localAddress, localPort));
    }

    // Explicitly enables the TLS protocol versions on every created SSL socket
    private static Socket enableTls(Socket socket) {
        // Null or non-SSL sockets are returned unchanged. setEnabledProtocols throws
        // IllegalArgumentException if the platform does not support one of the listed versions.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }
}
