/*
 * Stores Retrofit API objects of any type under integer ids by passing each call to the inherited
 * put, get, containsKey, remove and clear.
 */
package com.minonia.android.network.services.components;

import com.minonia.android.network.services.BaseNetworkServices;
import com.minonia.android.services.config.ServiceConfig;

import java.util.Set;

public class RetrofitApiServices extends BaseNetworkServices<Object> {

    public RetrofitApiServices(ServiceConfig config) {
        super(config, -256);
    }

    public void addRetrofitApi(int retrofitApiId, Object retrofitApi) {
        put(retrofitApiId, retrofitApi);
    }

    public void clearAllRetrofitApis() {
        clear();
    }

    /**
     * Values are held as Object, so callers must cast the result back to the interface type they
     * registered under that id.
     */
    public Object getRetrofitApi(int retrofitApiId) {
        return get(retrofitApiId);
    }

    public boolean isRetrofitApiExists(int retrofitApiId) {
        return containsKey(retrofitApiId);
    }

    public void removeRetrofitApi(int retrofitApiId) {
        remove(retrofitApiId);
    }

    /**
     * Hands the whole id set to the inherited remove overload in one call instead of looping over
     * removeRetrofitApi.
     */
    public void removeRetrofitApis(Set<Integer> retrofitApiIds) {
        remove(retrofitApiIds);
    }
}
