package com.minonia.android.network;

import app.network.converter.Logger;

import okhttp3.OkHttpClient;

/**
 * Caches one OkHttpClient per top byte of the id (mask 0xFF000000); 0x1000000 is the default slot.
 */
class OkHttpClientServices extends BaseNetworkServices<OkHttpClient> {

    OkHttpClientServices(Logger logger) {
        super(logger, 0xFF000000);
    }

    /**
     * To set the default okHttpClient instance (id 0x1000000) in the OkHttp services
     *
     * @param client okHttpClient object
     */
    void addDefaultOkHttpClient(OkHttpClient client) {
        // Uses the same id as the default build service, so default client and build service share
        // a key.
        addOkHttpClient(
                0x1000000, client);
    }

    /**
     * To set okHttpClient instance in the OkHttp services
     *
     * @param okHttpClientIdentifier network service id
     * @param client                 okHttpClient object
     */
    void addOkHttpClient(int okHttpClientIdentifier, OkHttpClient client) {
        // Replaces any client already stored under the masked id; a null client is ignored.
        put(okHttpClientIdentifier, client);
    }

    /**
     * To reset the okHttpclients association from the OkHttpServices
     */
    void clearAllOkHttpClients() {
        clear();
    }

    /**
     * Fetches the Default OkHttp Client
     *
     * @return OkHttpClient Instance {@link OkHttpClient}
     */
    OkHttpClient getDefaultOkHttpClient() {
        return getOkHttpClient(0x1000000);
    }

    /**
     * Fetches the OkHttp Client for a specific network service id
     *
     * @param okHttpClientId network service id
     * @return okHttpClient instance {@link OkHttpClient}
     */
    OkHttpClient getOkHttpClient(int okHttpClientId) {
        // Returns null when no client is stored under the masked id.
        return get(okHttpClientId);
    }

    /**
     * Inspect whether the Default OkHttpClient Exists
     *
     * @return true if already exists, otherwise false
     */
    boolean isDefaultOkHttpClientExists() {
        return isOkHttpClientExists(0x1000000);
    }

    /**
     * To check the okHttpClient present in association in the OkHttp services
     *
     * @param okHttpClientIdentifier network service id
     * @return true if already exists, otherwise false
     */
    boolean isOkHttpClientExists(int okHttpClientIdentifier) {
        return containsKey(okHttpClientIdentifier);
    }

    /**
     * To reset the okHttpClient association from the OkHttp services
     *
     * @param okHttpClientIdentifier network service id
     */
    void removeOkHttpClient(int okHttpClientIdentifier) {
        remove(okHttpClientIdentifier);
    }
}
