/*
 * Fills storage details for handsets whose Environment has two extra static methods for the
 * built-in storage, found by reflection through findMethod. isSupported requires both;
 * populateStorageDetails invokes them and pairs the result with the standard external storage as
 * the card.
 */
package com.minonia.mobilecomponents.android.storage;

import android.content.Context;
import android.os.Environment;

import com.minonia.android.util.Logger;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Handsets whose Environment names the built-in storage itself (getPhoneStorageDirectory and
 * getPhoneStorageState, found by reflection); the card is then the ordinary external storage.
 */
public class SecondaryStorage extends ReflectiveStorageBase {

    private final Context context;

    public SecondaryStorage(Logger logger, Context context) {
        super(logger);
        this.context = context;
    }

    public boolean isSupported() {
        return null != findMethod(Environment.class, "getPhoneStorageDirectory", new Class[0])
                && null != findMethod(Environment.class, "getPhoneStorageState", new Class[0]);
    }

    public void populateStorageDetails(StorageDetails details) {
        File phoneDirectory = null;
        String phoneState = null;
        // Any failure is logged rather than thrown, including an exception inside the invoked
        // method or a result of the wrong type; a value not yet read by then stays null.
        try {
            Method directory = findMethod(Environment.class, "getPhoneStorageDirectory", new Class[0]);
            Method state = findMethod(Environment.class, "getPhoneStorageState", new Class[0]);
            phoneDirectory = null == directory ? null : (File) directory.invoke(null);
            phoneState = null == state ? null : (String) state.invoke(null);
        } catch (Exception e) {
            logger.e("HandsetStorage", "phone storage could not be read", e);
        }
        populateTwoLocations(details, phoneDirectory, phoneState, Environment.getExternalStorageDirectory(),
                Environment.getExternalStorageState(), context.getExternalFilesDir(null));
        // Runs after populateTwoLocations, so a null phone directory always ends up reporting no
        // phone storage.
        details.setSupportsPhoneStorage(null != phoneDirectory);
    }
}
