package com.minonia.mobilecomponents.android.storage;

import android.content.Context;

import com.minonia.android.util.Logger;

import app.lazy.CacheHolder;
import app.placeholder.ReservedPlaceholder;

/**
 * The phone storage of handsets whose vendor environment class loads (the Motorola one). Such a
 * handset names its built-in storage in the MediaStore classes (PHONE_CONTENT_URI, read by
 * HandsetStorageHandler.getContentUri); its locations are found as on other handsets. Where the
 * vendor environment could not be loaded, this storage reports no support.
 */
public class StorageEnvironment extends ReflectiveStorageBase {

    private final HandsetStorageOther otherStorage;
    private final ReservedPlaceholder vendorEnvironment;

    public StorageEnvironment(Logger logger, HandsetStorageOther otherStorage, Context context,
                              CacheHolder environmentHelper, ReservedPlaceholder vendorEnvironment) {
        super(logger);
        this.otherStorage = otherStorage;
        this.vendorEnvironment = vendorEnvironment;
    }

    public boolean isSupported() {
        return null != vendorEnvironment;
    }

    public void populateStorageDetails(StorageDetails details) {
        otherStorage.populateStorageDetails(details);
    }
}
