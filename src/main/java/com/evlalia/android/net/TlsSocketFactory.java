/*
 * An SSLSocketFactory that forwards every socket request to a default TLS factory and then
 * restricts the enabled protocols on the socket it gets back. Cipher suite queries pass through
 * unchanged, so the protocol list is the only difference from the wrapped factory.
 */
package com.evlalia.android.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

// Wraps the default TLS socket factory and enables only TLSv1.1 and TLSv1.2 on created sockets.
public class TlsSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // With null key managers, trust managers and random source, init uses the platform
        // defaults; the constructor throws if TLS is unavailable or if init fails.
        SSLContext sSLContext = SSLContext.getInstance("TLS");
        sSLContext.init(null, null, null);
        this.delegate = sSLContext.getSocketFactory();
    }

    private Socket enableTls(Socket socket) {
        // Null and plain sockets are returned untouched, and only SSLSocket instances have their
        // protocol list replaced; setEnabledProtocols throws IllegalArgumentException if the
        // platform does not support a listed protocol.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public Socket createSocket(Socket socket, String str, int i2, boolean z) throws IOException {
        // Wraps an already connected socket; the returned SSLSocket is restricted in the same way
        // as the sockets opened here.
        return enableTls(this.delegate.createSocket(socket, str, i2, z));
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override // java.net.SocketFactory
    public Socket createSocket() throws IOException {
        // The unconnected socket gets its protocols set before the caller connects it.
        return enableTls(this.delegate.createSocket());
    }

    @Override // java.net.SocketFactory
    public Socket createSocket(String str, int i2) throws IOException, UnknownHostException {
        return enableTls(this.delegate.createSocket(str, i2));
    }

    @Override // java.net.SocketFactory
    public Socket createSocket(InetAddress inetAddress, int i2) throws IOException {
        return enableTls(this.delegate.createSocket(inetAddress, i2));
    }

    @Override // java.net.SocketFactory
    public Socket createSocket(String str, int i2, InetAddress inetAddress, int i3) throws IOException, UnknownHostException {
        return enableTls(this.delegate.createSocket(str, i2, inetAddress, i3));
    }

    @Override // java.net.SocketFactory
    public Socket createSocket(InetAddress inetAddress, int i2, InetAddress inetAddress2, int i3) throws IOException {
        return enableTls(this.delegate.createSocket(inetAddress, i2, inetAddress2, i3));
    }
}
