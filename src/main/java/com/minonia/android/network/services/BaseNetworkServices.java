package com.minonia.android.network.services;

import com.minonia.android.networklib.config.ServiceConfig;

import java.util.LinkedHashMap;

/**
 * Map that registers services under integer ids. Every id is masked with {@code networkServiceIdMask}
 * before it is used to store, fetch or remove a service.
 */
public class BaseNetworkServices<T> extends LinkedHashMap<Integer, T> {

    // Mask for the caller specific Id
    private final int networkServiceIdMask;
    protected final ServiceConfig log;

    public BaseNetworkServices(ServiceConfig log, int networkServiceIdMask) {
        this.log = log;
        this.networkServiceIdMask = networkServiceIdMask;
    }

    /**
     * Overloads take a primitive int, so callers passing an int reach the masked lookup rather
     * than LinkedHashMap's Object methods.
     */
    public boolean containsKey(int key) {
        return  super.containsKey(getMaskedNetworkServiceId(key));
    }

    public T get(int key) {
        return super.get(getMaskedNetworkServiceId(key));
    }

    /**
     * Two ids that differ only in bits outside the mask map to the same entry.
     */
    public int getMaskedNetworkServiceId(int networkServiceId) {
        return networkServiceId & networkServiceIdMask;
    }

    // Null values are ignored.
    public void put(int key, T value) {
        // A null value leaves any existing entry for the key in place.
        if (value == null) {
            return;
        }
        super.put(getMaskedNetworkServiceId(key), value);
    }

    public void remove(int key) {
        super.remove(getMaskedNetworkServiceId(key));
    }

}
