/*
 * Stores OkHttpClient instances under integer keys by passing each call to the inherited put, get,
 * containsKey, remove and clear. The default-client methods all use the fixed key 16777216. A
 * client stored with addDefaultOkHttpClient is therefore also reachable through getOkHttpClient,
 * isOkHttpClientExists and removeOkHttpClient with that key.
 */
package com.minonia.android.network.services.components;

import com.minonia.android.network.services.BaseNetworkServices;
import com.minonia.android.services.config.ServiceConfig;

import okhttp3.OkHttpClient;

public class OkHttpClientServices extends BaseNetworkServices<OkHttpClient> {

    public OkHttpClientServices(ServiceConfig config) {
        super(config, -16777216);
    }

    public void addDefaultOkHttpClient(OkHttpClient okHttpClient) {
        addOkHttpClient(16777216, okHttpClient);
    }

    /**
     * threadPoolId is used only as the storage key; nothing here checks it against an actual
     * thread pool.
     */
    public void addOkHttpClient(int threadPoolId, OkHttpClient okHttpClient) {
        put(threadPoolId, okHttpClient);
    }

    public void clearAllOkHttpClients() {
        clear();
    }

    public OkHttpClient getDefaultOkHttpClient() {
        return getOkHttpClient(16777216);
    }

    public OkHttpClient getOkHttpClient(int threadPoolId) {
        return get(threadPoolId);
    }

    public boolean isDefaultOkHttpClientExists() {
        return isOkHttpClientExists(16777216);
    }

    public boolean isOkHttpClientExists(int threadPoolId) {
        return containsKey(threadPoolId);
    }

    public void removeOkHttpClient(int threadPoolId) {
        remove(threadPoolId);
    }
}
