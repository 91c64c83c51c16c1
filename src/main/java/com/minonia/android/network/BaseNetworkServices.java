package com.minonia.android.network;

import app.network.converter.Logger;

import java.util.LinkedHashMap;

/**
 * Registry keyed by service ids after masking, so ids differing only in masked-off bits share one
 * slot. The int overloads mask; inherited Integer-keyed methods do not.
 */
class BaseNetworkServices<T> extends LinkedHashMap<Integer, T> {
    /**
     * Instance variable for application logger object {@link Logger}
     */
    protected final Logger log;
    /**
     * Mask applied to every network service id before it is used as a key.
     */
    private final int networkServiceIdMask;

    BaseNetworkServices(Logger logger, int networkServiceIdMask) {
        this.log = logger;
        this.networkServiceIdMask = networkServiceIdMask;
    }

    public boolean containsKey(int key) {
        return super.containsKey(getMaskedNetworkServiceId(key));
    }

    public T get(int key) {
        return super.get(getMaskedNetworkServiceId(key));
    }

    /**
     * Keeps only the mask's bits, e.g. mask 0xFF000000 on 0x01000042 gives 0x01000000.
     */
    public int getMaskedNetworkServiceId(int networkServiceId) {
        return networkServiceIdMask & networkServiceId;
    }

    /**
     * Null values are skipped, so a stored value is never null and containsKey matches get
     * returning non-null.
     */
    public void put(int key, T value) {
        // null values are ignored
        if (value == null) {
            return;
        }
        super.put(getMaskedNetworkServiceId(key), value);
    }

    public void remove(int key) {
        super.remove(getMaskedNetworkServiceId(key));
    }
}
