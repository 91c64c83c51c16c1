/*
 * Chooses one storage strategy for the handset and lets it fill a StorageDetails object. The
 * strategies are injected and tried in a fixed priority: the read-write strategy when write access
 * is requested and a resource flag allows it, then the phone, secondary, tertiary and quaternary
 * strategies by their isSupported answer, and HandsetStorageOther as the last resort. The content
 * uri lookup walks the same order, but only the phone branch can produce a value.
 */
package com.minonia.mobilecomponents.android.storage;

import android.content.res.Resources;
import android.net.Uri;

import com.minonia.syncdrive.btcloud.R;

import java.lang.reflect.Field;
import java.util.Objects;

public class HandsetStorageHandler {

    /**
     * Why the details are wanted; only READ_WRITE_ACCESS can change which strategy is chosen.
     */
    public enum DetectionReason {
        READ_ONLY_ACCESS,
        READ_WRITE_ACCESS,
    }

    private final Resources resources;

    private final StorageEnvironment phoneStorage;
    private final SecondaryStorage secondaryStorage;
    private final TertiaryStorage tertiaryStorage;
    private final QuaternaryStorage quaternaryStorage;
    private final HandsetStorageOther fallbackStorage;
    private final ReadWriteStorage readWriteStorage;

    /**
     * Read once from the app resources in the constructor and final, so the handler keeps the
     * value it saw at construction.
     */
    private final boolean readOnlySecondaryCheckEnabled;

    public HandsetStorageHandler(final Resources resources,
                                 final StorageEnvironment phoneStorage,
                                 final SecondaryStorage secondaryStorage,
                                 final TertiaryStorage tertiaryStorage,
                                 final QuaternaryStorage quaternaryStorage,
                                 final HandsetStorageOther fallbackStorage,
                                 final ReadWriteStorage readWriteStorage) {
        this.resources = resources;
        this.phoneStorage = phoneStorage;
        this.secondaryStorage = secondaryStorage;
        this.tertiaryStorage = tertiaryStorage;
        this.quaternaryStorage = quaternaryStorage;
        this.fallbackStorage = fallbackStorage;
        this.readWriteStorage = readWriteStorage;
        readOnlySecondaryCheckEnabled = resources.getBoolean(R.bool.storage_enable_read_only_secondary_storage_check);
    }

    public void populateDetails(final DetectionReason reason, final StorageDetails storageDetails) {
        // Resets the handset type so a reused details object starts from 0 whichever strategy
        // runs.
        storageDetails.setHandsetType(0);
        // The read-write strategy wins even over a supported phone storage: a write request with
        // the flag on always goes there, while a read request, or the flag off, falls to the
        // isSupported chain below.
        if ((DetectionReason.READ_WRITE_ACCESS == reason) && readOnlySecondaryCheckEnabled) {
            readWriteStorage.populateStorageDetails(storageDetails);
        } else if (phoneStorage.isSupported()) {
            phoneStorage.populateStorageDetails(storageDetails);
        } else if (secondaryStorage.isSupported()) {
            secondaryStorage.populateStorageDetails(storageDetails);
        } else if (tertiaryStorage.isSupported()) {
            tertiaryStorage.populateStorageDetails(storageDetails);
        } else if (quaternaryStorage.isSupported()) {
            quaternaryStorage.populateStorageDetails(storageDetails);
        } else {
            fallbackStorage.populateStorageDetails(storageDetails);
        }
    }

    // Only the phone storage provides a content uri, read reflectively from the given class.
    public Uri getContentUri(Class<?> clazz) {
        Uri contentUri = null;
        // Reads a static field named PHONE_CONTENT_URI declared on clazz; field.get ignores its
        // argument for a static field. A missing, inaccessible or non-static field, or a value
        // that is not a Uri, is logged and leaves the result null.
        if (phoneStorage.isSupported()) {
            phoneStorage.logger.d("HandsetStorage", "getContentUri fieldName = %s", "PHONE_CONTENT_URI");
            try {
                Field field = clazz.getDeclaredField("PHONE_CONTENT_URI");
                if (field != null) {
                    contentUri = (Uri) field.get(clazz);
                }
            } catch (SecurityException e) {
                phoneStorage.logger.d("HandsetStorage", "SecurityException");
            } catch (NoSuchFieldException e) {
                phoneStorage.logger.d("HandsetStorage", "NoSuchFieldException");
            } catch (IllegalArgumentException e) {
                phoneStorage.logger.d("HandsetStorage", "IllegalArgumentException");
            } catch (IllegalAccessException e) {
                phoneStorage.logger.d("HandsetStorage", "IllegalAccessException");
            } catch (ClassCastException e) {
                phoneStorage.logger.d("HandsetStorage", "ClassCastException");
            }
            phoneStorage.logger.d("HandsetStorage", "getContentUri result = %s", contentUri);
        } else if (secondaryStorage.isSupported()) {
            Objects.requireNonNull(secondaryStorage);
        } else if (tertiaryStorage.isSupported()) {
            Objects.requireNonNull(tertiaryStorage);
        } else if (quaternaryStorage.isSupported()) {
            Objects.requireNonNull(quaternaryStorage);
        } else {
            Objects.requireNonNull(fallbackStorage);
        }
        return contentUri;
    }
}
