/*
 * Holds the HTTP client settings and returns them through the AbstractXmlParser getters. The
 * constructor captures timeouts, retry counts and delays, logging, the token provider, the event
 * handler, the cache, TLS objects and pinning input, and most getters hand these back unchanged.
 * Two getters build a new object on each call instead: getCertificatePinner turns the
 * pinned-domain map into an OkHttp CertificatePinner and passes every added pin through the log
 * hook, and getConnectionPool creates a fresh pool. Only shouldHandleRetry can change after
 * construction.
 */
package com.bridato.syncdrive.android.network.model.networkconfig;

import com.minonia.android.network.api.AbstractXmlParser;
import com.minonia.android.network.api.NetworkEventHandler;
import com.minonia.android.network.api.TokenProvider;
import com.minonia.android.network.logging.ServiceConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkConfig implements AbstractXmlParser {
	private long                    connectionTimeout;
	private int maxHttpRetryCount;
	private int maxRetryCountForGet;
	private int maxRetryCountForPost;
	private long httpRetryDelay;
	private long connectivityRetryDelay;
	private List<Integer> retryOnErrors;
	private TokenProvider tokenProvider;
	private boolean shouldHandleRetry;
	private HttpLoggingInterceptor httpLoggingInterceptor;
	private ServiceConfig networkLogger;
	private boolean isDebug;
	private Cache cache;
	private final Map<String, List<String>> pinnedDomains;
	private final boolean isPinningEnabled;
	private NetworkEventHandler networkEventHandler;
	private SSLSocketFactory sslSocketFactory;
	private X509TrustManager trustManager;
	private final int MIN_THREAD = Integer.valueOf( 5 );
	/**
	 * Used by getConnectionPool as the pool's maximum number of idle connections.
	 */
	private final int MAX_THREAD = Integer.valueOf(15);
	/**
	 * The -1 initializer is always replaced by the constructor's readTimeout argument.
	 */
	private long readTimeout   = -1;

	private long socketTimeout = -1;

	/**
	 * Stores each argument as given, with no checks, so a null passed in comes back as null from
	 * its getter. The pinned-domain map is kept by reference, so later changes the caller makes to
	 * it show up in later getCertificatePinner calls.
	 */
	public NetworkConfig( long connectionTimeout, long readTimeout, int maxHttpRetryCount, int maxRetryCountForGet,
						  int maxRetryCountForPost, long httpRetryDelay, long connectivityRetryDelay, boolean isDebug, TokenProvider tokenProvider,
						  boolean shouldHandleRetry, HttpLoggingInterceptor httpLoggingInterceptor, ServiceConfig networkLogger,
						  Map<String, List<String>> pinnedDomains, boolean isPinningEnabled, NetworkEventHandler networkEventHandler, Cache cache,
						  SSLSocketFactory sslSocketFactory, X509TrustManager trustManager ) {
		this.connectionTimeout = connectionTimeout;
		this.readTimeout = readTimeout;
		this.maxHttpRetryCount = maxHttpRetryCount;
		this.maxRetryCountForGet = maxRetryCountForGet;
		this.maxRetryCountForPost = maxRetryCountForPost;
		this.httpRetryDelay = httpRetryDelay;
		this.connectivityRetryDelay = connectivityRetryDelay;
		this.isDebug = isDebug;
		this.tokenProvider = tokenProvider;
		this.shouldHandleRetry = shouldHandleRetry;
		this.httpLoggingInterceptor = httpLoggingInterceptor;
		this.networkLogger = networkLogger;
		this.cache = cache;
		this.pinnedDomains = pinnedDomains;
		this.isPinningEnabled = isPinningEnabled;
		this.networkEventHandler = networkEventHandler;
		this.sslSocketFactory = sslSocketFactory;
		this.trustManager = trustManager;
	}

	@Override
	public Cache getCache() {
		return this.cache;
	}

	@Override
	public CertificatePinner getCertificatePinner() {
		// A new pinner is built on every call, taking entries in the map's iteration order.
		CertificatePinner.Builder certificateBuilder = new CertificatePinner.Builder();
		// A null map throws NullPointerException here, and an empty map gives a pinner with no
		// pins.
		for (Map.Entry<String, List<String>> pinnedDomain : pinnedDomains.entrySet()) {
			// only domains with more than one pin are pinned
			if (pinnedDomain.getValue().size() > 1) {
				// For example, a key with pins [p1, p2] produces two add calls for that host,
				// while a key with only [p1] produces none.
				for (String pinDomain : pinnedDomain.getValue()) {
					String key = pinnedDomain.getKey();
					// The hook runs before each add, so an override sees every pin that goes into
					// the pinner.
					log(key, pinDomain);
					certificateBuilder.add(key, pinDomain);
				}
			}
		}
		return certificateBuilder.build();
	}

	 @Override
	 public ConnectionPool getConnectionPool( ) {
		 // Each call creates a separate pool that keeps at most 15 idle connections and evicts a
		 // connection after 5 idle minutes. Clients meant to share connections must reuse one
		 // returned pool rather than call this again.
		 return new ConnectionPool(
				 MAX_THREAD, 5, TimeUnit.MINUTES);
		 }

	@Override
	public long getConnectionTimeout() {
		return this.connectionTimeout;
	}

	@Override
	public long getConnectivityRetryDelay() {
		return this.connectivityRetryDelay;
	}

	@Override
	public HttpLoggingInterceptor getHttpLoggingInterceptor() {
		return this.httpLoggingInterceptor;
	}

	@Override
	public long getHttpRetryDelay() {
		return httpRetryDelay;
	}

	@Override
	public ServiceConfig getLogger() {
		return networkLogger;
	}

	@Override
	public int getMaxConnectivityErrorRetryCountForGetRequest() {
		return this.maxRetryCountForGet;
	}

	@Override
	public int getMaxConnectivityErrorRetryCountForPostRequest() {
		return this.maxRetryCountForPost;
	}

	@Override
	public int getMaxHttpRetryCount() {
		return this.maxHttpRetryCount;
	}

	@Override
	public NetworkEventHandler getNetworkEventHandler() {
		return this.networkEventHandler;
	}

	@Override
	public long getReadTimeout() {
		return this.readTimeout;
	}

	@Override
	public List<Integer> getRetryOnErrors() {
		return this.retryOnErrors;
	}

	@Override
	public long getSocketTimeout() {
		return this.socketTimeout;
	}

	@Override
	public SSLSocketFactory getSslSocketFactory() {
		return sslSocketFactory;
	}

	@Override
	public TokenProvider getTokenProvider() {
		return tokenProvider;
	}

	@Override
	public X509TrustManager getTrustManager() {
		return trustManager;
	}

	@Override
	public boolean isCertificatePinningEnabled() {
		return isPinningEnabled;
	}

	@Override
	public boolean isDebug() {
		return isDebug;
	}

	/**
	 * This is the only setter, and it changes what shouldHandleRetry returns after construction.
	 */
	public void setShouldHandleRetry(boolean shouldHandleRetry) {
		this.shouldHandleRetry = shouldHandleRetry;
	}

	@Override
	public boolean shouldHandleRetry() {
		return shouldHandleRetry;
	}

	/**
	 * Empty by default; subclasses can override it to observe each host and pin that
	 * getCertificatePinner adds.
	 */
	protected void log(String key, String pinDomain) {
	}
}
