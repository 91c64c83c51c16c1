/*
 * Stores Retrofit instances under integer ids by passing each call to the inherited put, get,
 * containsKey, remove and clear. The default-Retrofit methods all use the fixed id 16842752.
 * addDefaultRetrofit, getDefaultRetrofit and isDefaultRetrofitExists therefore share one slot,
 * which addRetrofit, getRetrofit and removeRetrofit can also reach with that id.
 */
package com.minonia.android.network.services.components;

import com.minonia.android.network.services.BaseNetworkServices;
import com.minonia.android.services.config.ServiceConfig;

import retrofit2.Retrofit;

public class RetrofitServices extends BaseNetworkServices<Retrofit> {

    public RetrofitServices(ServiceConfig config) {
        super(config, -65536);
    }

    public void addDefaultRetrofit(Retrofit retrofit) {
        addRetrofit(16842752, retrofit);
    }

    public void addRetrofit(int retrofitId, Retrofit retrofit) {
        put(retrofitId, retrofit);
    }

    public void clearAllRetrofits() {
        clear();
    }

    public Retrofit getDefaultRetrofit() {
        return getRetrofit(16842752);
    }

    public Retrofit getRetrofit(int retrofitId) {
        return get(retrofitId);
    }

    public boolean isDefaultRetrofitExists() {
        return isRetrofitExists(16842752);
    }

    public boolean isRetrofitExists(int retrofitId) {
        return containsKey(retrofitId);
    }

    public void removeRetrofit(int retrofitId) {
        remove(retrofitId);
    }
}
