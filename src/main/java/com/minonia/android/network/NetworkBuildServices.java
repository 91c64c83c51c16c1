package com.minonia.android.network;

import app.net.NetworkBuildService;
import app.net.http.HttpClientBuilder;
import app.net.http.PinnerBuilder;
import app.net.http.RequestBuilder;
import app.network.NetworkSession;
import app.network.RetryConfig;
import app.network.RetryConfigBuilder;
import app.network.converter.Logger;
import app.network3.ApiClientBuilder;

import request.FeedbackRequestParams;
import request.NetworkRequestBuilder;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;

/**
 * Registry of build services keyed by the top byte of the id (mask 0xFF000000), so one build
 * service answers every id sharing that byte.
 */
class NetworkBuildServices extends BaseNetworkServices<NetworkBuildService> {

    NetworkBuildServices(Logger logger) {
        super(logger, 0xFF000000);
    }

    /**
     * Method that builds the {@link CertificatePinner} Object for the given buildNetworkServiceId.
     *
     * @param buildNetworkServiceId network service id for a network service
     * @return Certificate pinner object that is built from the buildNetworkServiceId value {@link NetworkBuildService}
     */
    CertificatePinner buildCertificatePinner(int buildNetworkServiceId) {
        PinnerBuilder certificatePinBuilder = getCertificatePinBuilder();
        NetworkBuildService buildService = getNetworkBuildService(buildNetworkServiceId);
        // The build service adds its pins to a fresh builder each call; nothing is cached here.
        buildService.configureCertificatePinner(certificatePinBuilder);
        return certificatePinBuilder.build();
    }

    /**
     * Method that builds the default okHttpClient from the default network build service
     * (id 0x1000000).
     *
     * @param pingServerSession session object that is used as a ping session by default.
     * @return OkHttpClient object that is built from the buildNetworkServiceId value
     * {@link NetworkBuildService}
     */
    OkHttpClient buildDefaultOkHttpClient(NetworkSession pingServerSession) {
        // Checked up front so a missing default registration fails with a clear message instead of
        // a null dereference inside buildOkHttpClient.
        if (!isNetworkBuildServiceExists(0x1000000)) {
            throw new IllegalArgumentException("Default buildNetworkServiceId is not registered. "
                    + "Please register NSID_OKHTTP_DEFAULT "
                    + String.format("<0x%x>", 0x1000000)
                    + " with either NetowrkLib provided DefaultNetworkBuildService class or a "
                    + "Application Specific custom one");
        }
        // Null previous client means the default client starts from a bare OkHttpClient.Builder
        // rather than deriving from another client.
        return buildOkHttpClient(0x1000000, null, pingServerSession);
    }

    /**
     * Builds a network request for the given network service, passing the additional
     * variable length arguments to the registered build service.
     *
     * @param networkServiceId network service id for a network service
     * @param objects          object variable length arguments list of objects {@link Object}(dynamic Url substitute arguments). </p>
     * @return network request object {@link FeedbackRequestParams}
     */
    FeedbackRequestParams buildNetworkRequest(int networkServiceId, Object... objects) {
        NetworkRequestBuilder builder = new NetworkRequestBuilder(log);
        // Throws NullPointerException on the next line if no build service is registered for the
        // masked id.
        NetworkBuildService buildService = getNetworkBuildService(networkServiceId);
        // The unmasked id is passed on so one build service can tell apart the several ids that
        // share its top byte.
        buildService.buildNetworkRequest(networkServiceId, builder, objects);
        return builder.buildParams();
    }

    /**
     * To Build an okHttp client object based on OkHttpClient mandatory inputs, derived from
     * a previous okHttp client if one is given
     *
     * @param buildNetworkServiceId network service id for a network service
     * @param okHttpClient          previous okHttp used to derive current okHttp client object. </p>
     * @return okHttpClient {@link OkHttpClient}
     */
    OkHttpClient buildOkHttpClient(int buildNetworkServiceId, OkHttpClient okHttpClient, NetworkSession networkSession) {
        // Session config and pinner are built before the client builder, both from the same build
        // service, then configureOkHttpClient can adjust the result.
        HttpClientBuilder httpClientBuilder = getOkHttpClientBuilder(okHttpClient,
                networkSession, buildOkHttpSession(buildNetworkServiceId),
                buildCertificatePinner(buildNetworkServiceId));
        // Set the Options and Call Backs for the HTTP Client
        NetworkBuildService buildService = getNetworkBuildService(buildNetworkServiceId);
        buildService.configureOkHttpClient(httpClientBuilder);

        // A non-null okHttpClient seeds the builder, so its settings carry over unless the build
        // service overrides them.
        return httpClientBuilder.build();
    }

    /**
     * Build request for a network service
     *
     * @param networkServiceId network service id for a network service
     * @param objects          object variable length arguments list of objects {@link Object}(dynamic Url substitute arguments).
     * @return request object {@link Request}
     */
    Request buildOkHttpRequest(int networkServiceId, Object... objects) {
        RequestBuilder requestBuilder = new RequestBuilder(log);
        NetworkBuildService service = getNetworkBuildService(networkServiceId);
        service.buildOkHttpRequest(networkServiceId, requestBuilder, objects);
        return requestBuilder.build();
    }

    /**
     * To build the session configuration for a network service
     *
     * @param networkServiceId network service identifier
     * @return session configuration {@link RetryConfig}
     */
    RetryConfig buildOkHttpSession(int networkServiceId) {
        RetryConfigBuilder builder = getOkHttpSessionBuilder();
        NetworkBuildService service = getNetworkBuildService(networkServiceId);
        service.configureOkHttpSession(builder);
        // The config is taken from the builder after the service has configured it.
        return new RetryConfig(builder);
    }

    /**
     * Builds {@link Retrofit} object.
     *
     * @param buildNetworkServiceId network service id for a network service
     * @param okHttpClient          OkHttpClient Object {@link OkHttpClient}
     * @return retrofit object {@link Retrofit}
     */
    Retrofit buildRetrofit(int buildNetworkServiceId, OkHttpClient okHttpClient) {
        ApiClientBuilder builder = getRetrofitBuilder(okHttpClient);
        NetworkBuildService service = getNetworkBuildService(buildNetworkServiceId);
        // The full id is passed so the service can vary the Retrofit setup per id.
        service.configureRetrofit(buildNetworkServiceId, builder);
        return builder.build();
    }

    Object buildRetrofitApi(int buildNetworkServiceId, Retrofit retrofit) {
        NetworkBuildService service = getNetworkBuildService(buildNetworkServiceId);
        // A null class here is rejected by buildRetrofitApi with IllegalArgumentException.
        Class dclass = service.getRetrofitApiClass(buildNetworkServiceId);
        return buildRetrofitApi(retrofit, dclass);
    }

    CertificatePinner.Builder getOkHttpCertificatePinBuilder() {
        return new CertificatePinner.Builder();
    }

    /**
     * Customized Builder for okHttp Client Builder
     *
     * @return Customized Builder for okHttp Client
     */
    HttpClientBuilder getOkHttpClientBuilder(OkHttpClient okHttpClient, NetworkSession pingServerSession,
                                             RetryConfig retryConfig, CertificatePinner certificatePinner) {
        return new HttpClientBuilder(log, getNativeOkHttpClientBuilder(okHttpClient),
                pingServerSession, retryConfig, certificatePinner);
    }

    /**
     * Customized Builder for okHttp session Builder
     *
     * @return Customized Builder for okHttp session
     */
    RetryConfigBuilder getOkHttpSessionBuilder() {
        return new RetryConfigBuilder();
    }

    /**
     * Method that returns the native okHttp Client Builder, derived from the given client if any
     *
     * @return okHttp Client Builder
     */
    OkHttpClient.Builder getNativeOkHttpClientBuilder(OkHttpClient client) {
        OkHttpClient.Builder builder;
        if (client == null) {
            builder = new OkHttpClient.Builder();
        } else {
            // Deriving from an existing client shares its settings, such as its dispatcher, with
            // the new client.
            builder = new OkHttpClient.Builder(client);
        }

        return builder;
    }

    /**
     * Customized Builder for certificate pin for build service
     *
     * @return certificate pinner Builder
     */
    PinnerBuilder getCertificatePinBuilder() {
        return new PinnerBuilder(log, getOkHttpCertificatePinBuilder());
    }

    /**
     * To get the retrofit builder for the specific retrofit object
     *
     * @param okHttpClient The Ok Http client object
     * @return retrofitBuilder
     */
    ApiClientBuilder getRetrofitBuilder(OkHttpClient okHttpClient) {
        return new ApiClientBuilder(okHttpClient, getOkHttpRetrofitBuilder());
    }

    /**
     * Customized Builder for okHttp Retrofit Builder
     *
     * @return Customized Builder for okHttp Retrofit
     */
    Retrofit.Builder getOkHttpRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * Method that returns registered network service build service.
     *
     * @return networkService build service
     */
    NetworkBuildService getNetworkBuildService(int networkServiceId) {
        // Returns null when nothing is registered for the masked id; callers here dereference it
        // directly.
        return get(networkServiceId);
    }

    /**
     * Checks if build service exists for a corresponding networkServiceId.
     *
     * @return true (if buildService exists corresponding to networkServiceId id i.e not null);
     * false otherwise
     */
    boolean isNetworkBuildServiceExists(int networkServiceId) {
        return containsKey(networkServiceId);
    }

    /**
     * Method that register a specific network service build service.
     *
     * @param buildService network service build service object {@link NetworkBuildService}
     */
    void registerNetworkBuildService(int networkServiceId,
                                     NetworkBuildService buildService) {
        // Duplicates are judged on the masked id, so 0x01000001 clashes with an existing
        // 0x01000000.
        if (isNetworkBuildServiceExists(networkServiceId)) {
            throw new IllegalArgumentException("RegisterNetworkBuildService is failed due to duplicate buildNetworkServiceId:("
                    + String.format("<0x%x>", networkServiceId)
                    + "). Please register with unique id across the Application context");
        }
        // A null build service is silently ignored by put, leaving the id unregistered.
        put(networkServiceId, buildService);
    }

    /**
     * To reset the all network build services association from the base Network Services
     */
    void unRegisterAllNetworkBuildServices() {
        clear();
    }

    /**
     * To reset the network build services association from the base Network Services
     */
    void unRegisterNetworkBuildService(int buildNetworkServiceId) {
        remove(buildNetworkServiceId);
    }

    /**
     * To get the retrofit Api object specific to implementation based on the type passed
     *
     * @return T Type of specific object
     */
    <T> T buildRetrofitApi(Retrofit retrofit, Class<T> retrofitApiClassType) {
        // Both checks run before create so a missing declaration fails with a descriptive message.
        if (retrofit == null || retrofitApiClassType == null) {
            throw new IllegalArgumentException("RetrofitApiClassType or Retrofit Instance is null. " +
                    "Please declare the corresponding NetworkBuildService properly");
        }
        return retrofit.create(retrofitApiClassType);
    }

}
