/*
 * Fluent wrapper that configures a caller-supplied OkHttpClient.Builder in place and returns
 * clients from build(). The constructor applies an optional certificate pinner. The add methods
 * append application interceptors, which OkHttp runs in the order they were added, and the set
 * methods adjust timeouts, pooling, caching, redirects and authentication. The Logger,
 * NetworkSession and RetryConfig given at construction are shared by the interceptors it creates.
 */
package app.net.http;

import auth.AuthorizationHandler;
import app.auth.network.TokenAuthenticator;
import app.network.ConnectionRetryInterceptor;
import app.network.NetworkSession;
import app.network.RetryConfig;
import app.network.converter.Logger;
import app.retry.HttpRetryInterceptor;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClientBuilder {

    private final Logger logger;
    private final OkHttpClient.Builder clientBuilder;
    /**
     * Passed to both interceptors this class creates, and its isRetryEnabled() also decides
     * whether request logging is installed.
     */
    private final NetworkSession config;
    private final RetryConfig tokenStore;

    public HttpClientBuilder(Logger logger, OkHttpClient.Builder httpClient,
            NetworkSession networkSession, RetryConfig configStore, CertificatePinner pinner) {
        this.logger = logger;
        clientBuilder = httpClient;
        config = networkSession;
        tokenStore = configStore;
        // With a null pinner the builder's existing pinner setting is left as it was.
        if (pinner != null) {
            logger.debug("OkHttpClientBuilder", "Cert Pins added");
            clientBuilder.certificatePinner(pinner);
        }

    }

    /**
     * Interceptor order matters: calling this before addRetryInterceptor places
     * HttpRetryInterceptor outside ConnectionRetryInterceptor in the chain.
     */
    public HttpClientBuilder addAuthInterceptor() {
        addInterceptor(new HttpRetryInterceptor(logger, config, tokenStore));
        return this;
    }

    public HttpClientBuilder addRetryInterceptor() {
        addInterceptor(new ConnectionRetryInterceptor(logger, config, tokenStore));
        return this;
    }

    public HttpClientBuilder addLoggingInterceptor(String loggerTag, HttpLoggingInterceptor.Level logLevel) {
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(new HttpLogger(logger, loggerTag));
        loggingInterceptor.setLevel(logLevel);
        // The interceptor is built either way but only installed when the session reports retry
        // enabled, so with retry off this call changes nothing.
        if (config.isRetryEnabled()) {
            addInterceptor(loggingInterceptor);
        }
        return this;
    }

    public HttpClientBuilder addInterceptor(Interceptor interceptor) {
        // A null interceptor is logged and skipped rather than passed to OkHttp, and the fluent
        // chain continues.
        if (interceptor != null) {
            clientBuilder.addInterceptor(interceptor);
        } else {
            logger.debug("OkHttpClientBuilder", "addInterceptor is failed due to (interceptor = null)");
        }
        return this;
    }

    /**
     * Each call builds a new client from the builder's current state, so settings changed
     * afterwards affect only later builds.
     */
    public OkHttpClient build() {
        return clientBuilder.build();
    }

    public HttpClientBuilder setRetryOnFailure(boolean retryOnFailure) {
        clientBuilder.retryOnConnectionFailure(retryOnFailure);
        return this;
    }

    public HttpClientBuilder setFollowRedirects(boolean followRedirects) {
        clientBuilder.followRedirects(followRedirects);
        return this;
    }

    public HttpClientBuilder setFollowSslRedirects(boolean followSslRedirects) {
        clientBuilder.followSslRedirects(followSslRedirects);
        return this;
    }

    public HttpClientBuilder setTokenProvider(AuthorizationHandler tokenProvider) {
        if (tokenProvider != null) {
            // OkHttp consults this authenticator when a response asks for credentials, such as a
            // 401. A null handler only logs, and any authenticator set earlier stays in place.
            clientBuilder.authenticator(TokenAuthenticator.getInstance(tokenProvider));
        } else {
            logger.debug("OkHttpClientBuilder", "tokenProvider is null");
        }
        return this;
    }

    public HttpClientBuilder setCache(String cacheDir, long cacheSize) {
        // A null or empty path, or a directory that neither exists nor can be made, leaves caching
        // off. mkdir creates only the last path segment, so a missing parent also leaves caching
        // off. cacheSize is in bytes, for example 10485760 for 10 MiB.
        if (!TextUtils.isEmpty(cacheDir)) {
            File cDir = new File(cacheDir);
            if (cDir.exists() || cDir.mkdir()) {
                logger.debug("OkHttpClientBuilder", "Cache(%s) added", cacheDir);
                Cache cache = new Cache(cDir, cacheSize);
                clientBuilder.cache(cache);
            }
        }
        return this;
    }

    public HttpClientBuilder setConnectionPool(int maxIdleConnections, long keepAliveTimeMins) {
        // keepAliveTimeMins is read as minutes: (10, 2) keeps up to 10 idle connections for 2
        // minutes each.
        ConnectionPool pool = new ConnectionPool(maxIdleConnections, keepAliveTimeMins, TimeUnit.MINUTES);
        clientBuilder.connectionPool(pool);
        return this;
    }

    public HttpClientBuilder setReadTimeout(long timeOutSeconds) {
        clientBuilder.readTimeout(timeOutSeconds, TimeUnit.SECONDS);
        return this;
    }

    public HttpClientBuilder setWriteTimeout(long timeOutSeconds) {
        clientBuilder.writeTimeout(timeOutSeconds, TimeUnit.SECONDS);
        return this;
    }

    public HttpClientBuilder setDefaultConnectionPool() {
        // Five idle connections kept alive for five minutes, matching OkHttp's own default pool.
        ConnectionPool pool = new ConnectionPool(5, 5, TimeUnit.MINUTES);
        clientBuilder.connectionPool(pool);
        return this;
    }

}
