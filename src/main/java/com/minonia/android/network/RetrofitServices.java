package com.minonia.android.network;

import app.network.converter.Logger;

import retrofit2.Retrofit;

/**
 * Caches Retrofit instances by the top two bytes of the id (mask 0xFFFF0000).
 */
class RetrofitServices extends BaseNetworkServices<Retrofit> {

    RetrofitServices(Logger logger) {
        super(logger, 0XFFFF0000);
    }

    /**
     * To set the default retrofit instance in the Retrofit services
     *
     * @param retrofit retrofit object
     */
    void addDefaultRetrofit(Retrofit retrofit) {
        // The default slot is keyed by the masked value of android.R.attr.theme.
        addRetrofit(android.R.attr.theme, retrofit);
    }

    /**
     * To set retrofit instance in the Retrofit services
     *
     * @param networkServiceId network service id
     * @param retrofit         retrofit instance
     */
    void addRetrofit(int networkServiceId, Retrofit retrofit) {
        // Overwrites any Retrofit already stored under the masked id; null is ignored.
        put(networkServiceId, retrofit);
    }

    /**
     * To reset the retrofits association from the All RetrofitServices
     */
    void clearAllRetrofits() {
        clear();
    }

    /**
     * Fetches the default Retrofit
     *
     * @return Retrofit objects
     */
    Retrofit getDefaultRetrofit() {
        return getRetrofit(android.R.attr.theme);
    }

    /**
     * Retrofit objects for a specific network service id
     *
     * @param networkServiceId network service id
     * @return Retrofit Object
     */
    Retrofit getRetrofit(int networkServiceId) {
        return get(networkServiceId);
    }

    /**
     * To inspect whether the Default Retrofit present or not
     *
     * @return true if already exists, otherwise false
     */
    boolean isDefaultRetrofitExists() {
        return isRetrofitExists(android.R.attr.theme);
    }

    /**
     * To check the retrofit instance association from the Retrofit services
     *
     * @param networkServiceId network service id
     * @return true if already exists, otherwise false
     */
    boolean isRetrofitExists(int networkServiceId) {
        return containsKey(networkServiceId);
    }

    /**
     * To reset the retrofit instance association from the Retrofit services
     *
     * @param networkServiceId network service id
     */
    void removeRetrofit(int networkServiceId) {
        remove(networkServiceId);
    }

}
