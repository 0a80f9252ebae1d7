/*
 * Builds its own TLS context from the platform's default trust managers and routes both
 * socket-creating methods of HttpClient's SSLSocketFactory through that context. So the sockets
 * this factory hands out come from that context, not from the superclass's.
 */
package com.drabera.hka.so.android.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The https socket factory of NetWorkUtil.getNewHttpClient. The store it is handed is empty, so
 * the server certificates are checked against the platform's own trusted certificates.
 */
public class SSLSocketFactoryEx extends SSLSocketFactory {
	/**
	 * Created in the field initializer. Its checked exception is covered by the constructor's
	 * throws Exception.
	 */
	private final SSLContext sslContext = SSLContext.getInstance("TLS");

	public SSLSocketFactoryEx(KeyStore truststore) throws Exception {
		super(truststore);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		// Null key managers mean no client certificate is sent, and a null SecureRandom takes the
		// default.
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
