package app.net;

import app.net.http.HttpClientBuilder;
import app.net.http.PinnerBuilder;
import app.net.http.RequestBuilder;
import app.network.RetryConfigBuilder;
import app.network3.ApiClientBuilder;

/**
 * What the network manager asks of the build service registered for a network service id: the
 * session's retry settings, the certificate pins, the HTTP client, the requests and the Retrofit
 * API of that service.
 */
public interface NetworkBuildService {

    void configureOkHttpSession(RetryConfigBuilder builder);

    void configureCertificatePinner(PinnerBuilder builder);

    void configureOkHttpClient(HttpClientBuilder builder);

    /** A request for one of the service's ids; customParams are the caller's request arguments. */
    void buildOkHttpRequest(int requestId, RequestBuilder builder, Object... customParams);

    /** As buildOkHttpRequest, for requests that carry parameters and a body. */
    void buildNetworkRequest(int requestId, RequestBuilder builder, Object... customParams);

    void configureRetrofit(int requestId, ApiClientBuilder builder);

    Class<?> getRetrofitApiClass(int requestId);
}
