/*
 * Builds a new Apache HttpClient on each call. The client uses a thread-safe connection pool of at
 * most ten connections and a ten-second wait for a pooled connection. It also sets a five-second
 * connect timeout, a ten-second read timeout and browser-compatible cookie handling. Plain http is
 * registered on port 80 and https on port 443 with the default socket factory. On devices whose OS
 * release string is exactly 4.2.2, https is registered again with a socket factory whose trust
 * store holds a single certificate read from the app's assets.
 */
package app.http;

import android.content.Context;

import app.webview.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {
	
	/**
	 * Used only to open the certificate from the app's assets.
	 */
	private Context context;
	
	public HttpClientFactory (Context context){
		this.context = context;
	}
	
	/**
	 * Nothing is cached, so each call returns a separate client with its own connection pool and
	 * cookie handling.
	 */
	public synchronized DefaultHttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		ConnManagerParams.setMaxTotalConnections(params, 10);
		// This is how long a request waits to lease a connection from the pool, which is separate
		// from the connect and read timeouts set below.
		ConnManagerParams.setTimeout(params, 10 * 1000);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient client = new DefaultHttpClient(manager, params);
		client.getParams().setParameter("http.connection.timeout", 5000);
		client.getParams().setParameter("http.socket.timeout", 10000);
		
		client.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);

		// 4.2.2 系统下用 assets 中的证书注册 https
		if (android.os.Build.VERSION.RELEASE.equals("4.2.2")) {
			SSLSocketFactory sslSocketFactory = null;
			InputStream certificateInputStream = null;
			try {
				certificateInputStream = context.getResources().getAssets()
						.open("zxipay.cer");
				Certificate ca = CertificateFactory
						.getInstance("X.509").generateCertificate(certificateInputStream);
				// Loading with null arguments creates an empty in-memory keystore, so the asset
				// certificate added next is its only trusted entry.
				KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
				keyStore.load(null, null);
				keyStore.setCertificateEntry("trust", ca);
				sslSocketFactory = new org.apache.http.conn.ssl.SSLSocketFactory(
						keyStore);
			} catch (KeyStoreException e) {
				Logger.e(e);
			} catch (NoSuchProviderException e) {
				Logger.e(e);
			} catch (NoSuchAlgorithmException e) {
				Logger.e(e);
			} catch (CertificateException e) {
				Logger.e(e);
			} catch (IOException e) {
				Logger.e(e);
			} catch (KeyManagementException e) {
				Logger.e(e);
			} catch (UnrecoverableKeyException e) {
				Logger.e(e);
			} finally {
				try {
					certificateInputStream.close();
				} catch (IOException e) {
					Logger.e(e);
				}
			}
			// Registering under the existing scheme name replaces the default https registration
			// made earlier for this client.
			Scheme httpsScheme = new Scheme("https", sslSocketFactory, 443);
			client.getConnectionManager().getSchemeRegistry()
					.register(httpsScheme);
		}
		return client;
	}

}
