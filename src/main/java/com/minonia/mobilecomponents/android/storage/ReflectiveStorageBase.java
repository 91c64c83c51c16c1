/*
 * Base for the storage strategies, holding their shared logger, lookups of fields and methods by
 * name that return null instead of throwing, and a helper that fills StorageDetails for a handset
 * with two locations.
 */
package com.minonia.mobilecomponents.android.storage;

import com.minonia.android.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectiveStorageBase {

    protected final Logger logger;

    protected ReflectiveStorageBase(Logger logger){
        this.logger = logger;
    }

    /**
     * getDeclaredField finds fields of any visibility but only those declared on clazz itself, not
     * inherited ones; a missing or blocked field is logged and yields null.
     */
    Field findField(final Class<?> clazz, final String name) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(name);
        } catch (SecurityException e) {
            logger.d("HandsetStorage","ERROR: SecurityException", e);
        } catch (NoSuchFieldException e) {
            logger.e("HandsetStorage","ERROR: NoSuchMethodException", e);
        }
        return field;
    }

    /**
     * @return the public method, or null on failure
     */
    Method findMethod(final Class<?> clazz, final String methodName, final Class<?>[] args) {
        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly; an empty array means a no-argument method.
            method = clazz.getMethod(methodName, args);
        } catch (SecurityException e) {
            logger.e("HandsetStorage","ERROR: SecurityException", e);
        } catch (NoSuchMethodException e) {
            logger.e("HandsetStorage","ERROR: NoSuchMethodException", e);
        }
        if (null != method) {
            logger.d("HandsetStorage","%s found", methodName);
        } else {
            logger.d("HandsetStorage","%s NOT found", methodName);
        }

        return method;
    }

    /**
     * Fills the details of a handset with two locations: the built-in phone storage and a card,
     * which is reported as the external storage.
     */
    static void populateTwoLocations(StorageDetails details, File phoneDirectory, String phoneState,
                                     File cardDirectory, String cardState, File applicationDirectory) {
        // Sets all eight values, handset type 0 and both locations supported, so nothing from
        // earlier contents of details survives.
        details.setHandsetType(0);
        details.setSupportsPhoneStorage(true);
        details.setPhoneStorageDirectory(phoneDirectory);
        details.setPhoneStorageState(phoneState);
        details.setSupportsExternalStorage(true);
        details.setExternalStorageDirectory(cardDirectory);
        details.setExternalStorageState(cardState);
        details.setApplicationStorageDirectory(applicationDirectory);
    }
}
