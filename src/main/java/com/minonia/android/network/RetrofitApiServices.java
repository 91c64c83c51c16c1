package com.minonia.android.network;

import app.network.converter.Logger;

import java.util.Set;

/**
 * Caches API objects with mask 0xFFFFFF00, so only the low byte is ignored: 0x01000012 and
 * 0x01000034 share a slot, but 0x01010000 does not.
 */
class RetrofitApiServices extends BaseNetworkServices<Object> {

    RetrofitApiServices(Logger logger) {
        super(logger, 0XFFFFFF00);
    }

    /**
     * To set the retrofit Api instance in the RetrofitApi services
     *
     * @param retrofitApiClassIdentifier network service id
     * @param retrofitApi                retrofit Api instance
     */
    void addRetrofitApi(int retrofitApiClassIdentifier, Object retrofitApi) {
        // Overwrites an existing entry for the masked id; null is ignored.
        put(retrofitApiClassIdentifier, retrofitApi);
    }

    /**
     * To reset the RetrofitApis association from the RetrofitServices
     */
    void clearAllRetrofitApis() {
        clear();
    }

    /**
     * Retrofit Api objects for a specific request ID
     *
     * @param retrofitApiClassIdentifier unique identifier for a specific Api
     * @return Object Api Object
     */
    Object getRetrofitApi(int retrofitApiClassIdentifier) {
        return get(retrofitApiClassIdentifier);
    }

    /**
     * To check the retrofit Api instance association from the RetrofitApi services
     *
     * @param retrofitApiClassIdentifier network service id
     * @return true if already exists, otherwise false
     */
    boolean isRetrofitApiExists(int retrofitApiClassIdentifier) {
        return containsKey(retrofitApiClassIdentifier);
    }

    /**
     * To remove the retrofit Api instance association from the RetrofitApi services
     *
     * @param retrofitApiClassIdentifier network service id
     */
    void removeRetrofitApi(int retrofitApiClassIdentifier) {
        remove(retrofitApiClassIdentifier);
    }

    /**
     * To remove a set of retrofitApi instance's from RetrofitApi services
     *
     * @param retrofitApiClassIdentifiers Set of all the retrofit Api identifiers
     */
    void removeRetrofitApis(Set<Integer> retrofitApiClassIdentifiers) {
        // A null set is treated as nothing to remove.
        if (retrofitApiClassIdentifiers == null) {
            return;
        }
        for (Integer identifier : retrofitApiClassIdentifiers) {
            // Null elements are skipped, since unboxing them would throw.
            if (identifier != null) {
                remove(identifier.intValue());
            }
        }
    }

}
