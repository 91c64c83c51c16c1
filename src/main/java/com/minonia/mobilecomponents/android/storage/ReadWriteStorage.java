package com.minonia.mobilecomponents.android.storage;

import android.os.Environment;

import com.minonia.android.util.Logger;

import java.io.File;

/**
 * The storage as seen for writing: found as on other handsets, but a card the app may not write
 * to (a read-only secondary storage) is reported as mounted read-only.
 */
public class ReadWriteStorage extends ReflectiveStorageBase {

    private final HandsetStorageOther otherStorage;

    public ReadWriteStorage(Logger logger, HandsetStorageOther otherStorage) {
        super(logger);
        this.otherStorage = otherStorage;
    }

    public void populateStorageDetails(StorageDetails details) {
        otherStorage.populateStorageDetails(details);
        File card = details.getExternalStorageDirectory();
        if (details.isSupportsPhoneStorage() && null != card && !card.canWrite()
                && Environment.MEDIA_MOUNTED.equals(details.getExternalStorageState())) {
            logger.d("HandsetStorage", "%s is read-only", card);
            details.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        }
    }
}
