package com.minonia.android.network.services.buildservice;

import com.minonia.android.networklib.builders.CertificatePinBuilder;
import com.minonia.android.networklib.builders.OkHttpClientBuilder;
import com.minonia.android.networklib.builders.OkHttpSessionBuilder;
import com.minonia.android.networklib.builders.RetrofitBuilder;
import app.dv.config.ClientConfig;
import com.minonia.android.networklib.client.OkHttpSession;
import com.minonia.android.networklib.config.ServiceConfig;
import com.minonia.android.network.services.BaseNetworkServices;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * It injects all {@link NetworkBuildService buildServices} required for OkHttpClient, CertificatePinner of okhttp3.
 */
public class NetworkBuildServices extends BaseNetworkServices<NetworkBuildService> {

    /**
     * Constructor with the {@link ServiceConfig config} to be injected.
     * Ids are masked with 0xFF000000, so only their top byte identifies a service.
     */
    public NetworkBuildServices(ServiceConfig serviceConfig) {
        // -16777216 is 0xFF000000; ids 0x01000000 and 0x01FFFFFF both mask to 0x01000000, so they
        // collide.
        super(serviceConfig, -16777216);
    }

    public boolean isNetworkBuildServiceExists(int networkServiceId) {
        return containsKey(networkServiceId);
    }

    public void registerNetworkBuildService(int networkServiceId, NetworkBuildService networkBuildService) {
        // Duplicate check runs on the masked id, so any id sharing the top byte of a registered
        // one is rejected.
        if (isNetworkBuildServiceExists(networkServiceId)) {
            throw new IllegalArgumentException("RegisterNetworkBuildService is failed due to duplicate buildNetworkServiceId:("
                    + networkServiceId + "). Please register with unique id across the Application context");
        }
        // A null service passes the duplicate check but is silently not stored.
        put(networkServiceId, networkBuildService);
    }

    /**
     * Returns Service from this map for any specific networkServiceId param
     */
    NetworkBuildService getNetworkBuildService(int buildNetworkServiceId) {
        // Returns null when nothing is registered under the masked id; callers below dereference
        // it without a check.
        return get(buildNetworkServiceId);
    }

    public void unRegisterNetworkBuildService(int networkServiceId) {
        remove(networkServiceId);
    }

    public void unRegisterAllNetworkBuildServices() {
        clear();
    }

    /**
     * Builds a new OkHttpClient with the service registered under the default buildNetworkServiceId 16777216.
     */
    public OkHttpClient buildDefaultOkHttpClient(ClientConfig clientConfig) {

        // 16777216 is 0x01000000, the smallest id whose top byte is non-zero.
        if (!isNetworkBuildServiceExists(16777216)) {
            throw new IllegalArgumentException("Default buildNetworkServiceId is not registered. "
                    + "Please register <16777216> " +
                    "with either " +
                    "NetowrkLib provided " +
                    "DefaultNetworkBuildService class or a " +
                    "Application Specific custom one");
        }
        // A null client makes the builder start from a fresh OkHttpClient.Builder instead of
        // cloning one.
        return buildOkHttpClient(16777216,
                null,
                clientConfig);
    }

    /**
     * Add the build parameters to a new instance of OkHttpClient and returns it
     * @param buildNetworkServiceId id to be use to do lookup and build any custom okhttpclient using the respective
     *                              {@link NetworkBuildService}
     * @param okHttpClient Client from any precalculated call
     * @return new client to be used by Retrofit builder
     */
    public OkHttpClient buildOkHttpClient(int buildNetworkServiceId,
                                                   OkHttpClient okHttpClient,
                                                   ClientConfig clientConfig) {
        // Session and pinner are built first, each by the same registered service, and handed to
        // the client builder before the client hook runs.
        final OkHttpClientBuilder okHttpClientBuilder = getOkHttpClientBuilder(okHttpClient,
                clientConfig,
                buildOkHttpSession(buildNetworkServiceId),
                buildCertificatePinner(buildNetworkServiceId));

        // Allow the service from the map to set a custom configuration to the builder.
        NetworkBuildService networkBuildService = getNetworkBuildService(buildNetworkServiceId);
        // Throws NullPointerException if no service is registered for this id.
        networkBuildService.configureOkHttpClient(okHttpClientBuilder);

        return okHttpClientBuilder.build();
    }

    /** Creates the OkHttp session configured by the registered service **/
    OkHttpSession buildOkHttpSession(int buildNetworkServiceId) {
        final OkHttpSessionBuilder okHttpSessionBuilder = getOkHttpSessionBuilder();

        // Allow the service from the map to set a custom configuration to the builder.
        NetworkBuildService networkBuildService = getNetworkBuildService(buildNetworkServiceId);
        // Throws NullPointerException if no service is registered for this id.
        networkBuildService.configureOkHttpSession(okHttpSessionBuilder);

        return okHttpSessionBuilder.build();
    }

    /** Creates the certificate pinner configured by the registered service **/
    CertificatePinner buildCertificatePinner(int buildNetworkServiceId) {
        final CertificatePinBuilder certBuilder = getCertificatePinBuilder();

        // Allow the service from the map to set a custom configuration to the builder.
        NetworkBuildService networkBuildService = getNetworkBuildService(buildNetworkServiceId);
        // Throws NullPointerException if no service is registered for this id.
        networkBuildService.configureCertificatePinner(certBuilder);

        return certBuilder.build();
    }

    /**
     * Creates an api instance from the Retrofit object for the given api class type
     * <p>
     *     both arguments are checked for null before the API instance is created
     * @param retrofit Retrofit instance from any precalculated call
     * @param retrofitApiClassType the Java class type from a Retrofit api'
     *
     * @return API instance of {@code T} type
     */
    public <T> T buildRetrofitApi(Retrofit retrofit, Class<T> retrofitApiClassType) {
        // Rejects nulls up front so a service that returns no api class fails with a clear message
        // instead of inside Retrofit.
        if (retrofit == null || retrofitApiClassType == null) {
            throw new IllegalArgumentException("RetrofitApiClassType or Retrofit Instance is null. "
                    + "Please declare the corresponding NetworkBuildService properly");
        }
        return retrofit.create(retrofitApiClassType);
    }

    /**
     * Builds a Retrofit instance with the service registered in {@code this} services collection. Allowing for the
     * build of the instance {@link retrofit2.Retrofit.Builder} to be modified as needed.
     *
     * @param buildNetworkServiceId id to be used for proper network service and instance creation
     * @return new Retrofit instance to be loaded to any other service consumer
     * @param okHttpClient Client from a precalculated call
     */
    public Retrofit buildRetrofit(int buildNetworkServiceId, OkHttpClient okHttpClient) {
        // The given client is passed through unchanged; null is allowed here and left to
        // RetrofitBuilder.
        RetrofitBuilder retrofitBuilder = getRetrofitBuilder(okHttpClient);

        // Allow the service from the map to set a custom configuration to the builder.
        NetworkBuildService networkBuildService = getNetworkBuildService(buildNetworkServiceId);
        // The unmasked id is passed on, so one service registered under a top byte can tell apart
        // ids that differ in the lower bits.
        networkBuildService.configureRetrofit(buildNetworkServiceId, retrofitBuilder);

        return retrofitBuilder.build();
    }

    /**
     * This is get a proper api instance from the proper {@link NetworkBuildService} class associating with the proper {networkBuildServiceId}
     * to the general get command of the {code buildRetrofitApi}
     * @param networkBuildServiceId id to be associated with the given {@link NetworkBuildService} class type
     * @return api instance
     */
    public Object buildRetrofitApi(int networkBuildServiceId, Retrofit retrofit) {
        // The service lookup uses the masked id while getRetrofitApiClass receives the full id; an
        // unregistered id throws NullPointerException before the null check in the overload.
        return buildRetrofitApi(retrofit, (getNetworkBuildService(networkBuildServiceId).getRetrofitApiClass(networkBuildServiceId)));
    }



    ///////////
    // Factory Methods.
    ///////////

    /**
     * Creates builder instance used to configure and apply a specific {@link NetworkBuildService}.
     */
    OkHttpClientBuilder getOkHttpClientBuilder(
            OkHttpClient okHttpClient,
            ClientConfig clientConfig,
            OkHttpSession okHttpSession,
            CertificatePinner certificatePinner) {
        // Every call creates new builders, so clients built here never share mutable builder
        // state.
        return new OkHttpClientBuilder(
                log,
                getNativeOkHttpClientBuilder(okHttpClient),
                clientConfig,
                okHttpSession,
                certificatePinner);
    }

    /**
     * This is used to identify the build the base OkHttp, builder for the OKHttpClient
     * @param okHttpClient Client to be cloned otherwise easy-new-builder
     * @return OkHttp builder for the OKHttpClient
     */
    OkHttpClient.Builder getNativeOkHttpClientBuilder(OkHttpClient okHttpClient){
        // newBuilder copies the existing client's settings, so the result inherits its
        // configuration while the original stays unchanged.
        return okHttpClient == null ? new OkHttpClient.Builder() : okHttpClient.newBuilder();
    }

    RetrofitBuilder getRetrofitBuilder(OkHttpClient okHttpClient) {
        return new RetrofitBuilder(okHttpClient, getOkHttpRetrofitBuilder());
    }

    /**
     * This is the base retrofit builder which should be used by all Retrofit instantiations.
     *
     * @return Retrofit Builder for all retrofit instances to be use in the case of a request.
     */
    Retrofit.Builder getOkHttpRetrofitBuilder(){
        return new Retrofit.Builder();
    }

    /** This is the base OkHttp Session builder. **/
    OkHttpSessionBuilder getOkHttpSessionBuilder() {
        return new OkHttpSessionBuilder();
    }


    /**
     * This is the base certificate pin builder based in the OkHttp builder that is used to configure and pin our endpoints.
     * @return A Base Certificate builder
     */
    CertificatePinBuilder getCertificatePinBuilder() {
        // Wraps a fresh OkHttp pinner builder, so pins never carry over between builds.
        return new CertificatePinBuilder(log, getOkHttpCertificatePinBuilder());
    }

    /** Supplied base builder class for our certificate-pinning builder for our implementation to use. **/
    CertificatePinner.Builder getOkHttpCertificatePinBuilder() {
        return new CertificatePinner.Builder();
    }
}
