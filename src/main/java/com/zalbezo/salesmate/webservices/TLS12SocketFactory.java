/*
 * Wraps the socket factory of a freshly initialised TLS context and enables only TLS 1.1 and TLS
 * 1.2 on each socket it creates. Every createSocket overload delegates and passes the result
 * through one helper, so all sockets get the same restriction. Cipher suite queries are forwarded
 * unchanged. ApiClientFactory installs it on the debug client for Android versions before
 * Lollipop.
 */
package com.zalbezo.salesmate.webservices;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLS12SocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TLS12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments make the context use the default key managers, trust managers and random
        // source.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        // Wraps an already connected socket in TLS, then restricts its protocols like the other
        // overloads.
        return disableTLS1Dot0(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return disableTLS1Dot0(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return disableTLS1Dot0(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return disableTLS1Dot0(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return disableTLS1Dot0(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket disableTLS1Dot0(Socket s) {
        // Non-SSL sockets and null are returned unchanged.
        if (s != null && s instanceof SSLSocket) {
            SSLSocket sock = (SSLSocket) s;
            timber.log.Timber.d("Supported Protocols : " + Arrays.toString(sock.getSupportedProtocols()));
            // If the platform supports neither name, setEnabledProtocols throws
            // IllegalArgumentException and creating the socket fails.
            sock.setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return s;
    }
}
