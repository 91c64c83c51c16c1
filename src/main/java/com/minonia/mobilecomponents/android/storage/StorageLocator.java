package com.minonia.mobilecomponents.android.storage;

import android.net.Uri;

import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler.DetectionReason;

import java.io.File;

/**
 * Answers where the handset's storage locations are and what state they are in. Every question
 * detects the storage afresh through the HandsetStorageHandler, so a card that was inserted or
 * removed meanwhile is seen.
 * <p>
 * "External" (also primary, root, storage) is the location files go to first: the sd-card when the
 * handset has two locations, else the only one. "Phone" (also secondary, fallback, other) is the
 * built-in location of a handset that has two. The vault (public files) is the app's own files
 * directory. Callers name the same answer in several ways; each name answers the same thing.
 */
public class StorageLocator {

    private final HandsetStorageHandler handsetStorageHandler;

    public StorageLocator(HandsetStorageHandler handsetStorageHandler) {
        this.handsetStorageHandler = handsetStorageHandler;
    }

    public StorageDetails getStorageDetails(DetectionReason reason) {
        StorageDetails details = new StorageDetails();
        handsetStorageHandler.populateDetails(reason, details);
        return details;
    }

    private static String pathOf(File file) {
        return file == null ? null : file.getAbsolutePath();
    }

    // The external (primary) location.

    public File getExternalStorageRoot(DetectionReason reason) {
        return getStorageDetails(reason).getExternalStorageDirectory();
    }

    public String getExternalStoragePath(DetectionReason reason) {
        return pathOf(getExternalStorageRoot(reason));
    }

    public String getExternalStorageState(DetectionReason reason) {
        return getStorageDetails(reason).getExternalStorageState();
    }

    public boolean isExternalStorageSupported(DetectionReason reason) {
        return getStorageDetails(reason).isSupportsExternalStorage();
    }

    public File getStorageRoot(DetectionReason reason) {
        return getExternalStorageRoot(reason);
    }

    public File getPrimaryRoot(DetectionReason reason) {
        return getExternalStorageRoot(reason);
    }

    public File getDirectory(DetectionReason reason) {
        return getExternalStorageRoot(reason);
    }

    public String getPath(DetectionReason reason) {
        return getExternalStoragePath(reason);
    }

    public String getStorageState(DetectionReason reason) {
        return getExternalStorageState(reason);
    }

    public String getPrimaryState(DetectionReason reason) {
        return getExternalStorageState(reason);
    }

    // The phone (secondary) location, present only on a handset with two locations.

    public boolean hasSecondaryStorage(DetectionReason reason) {
        return getStorageDetails(reason).isSupportsPhoneStorage();
    }

    public boolean hasSecondaryRoot(DetectionReason reason) {
        return hasSecondaryStorage(reason);
    }

    public boolean isAvailable(DetectionReason reason) {
        return hasSecondaryStorage(reason);
    }

    public boolean isStorageAvailable(DetectionReason reason) {
        return hasSecondaryStorage(reason);
    }

    public File getPhoneStorageRoot(DetectionReason reason) {
        return getStorageDetails(reason).getPhoneStorageDirectory();
    }

    public String getPhoneStoragePath(DetectionReason reason) {
        return pathOf(getPhoneStorageRoot(reason));
    }

    public String getPhoneStorageState(DetectionReason reason) {
        return getStorageDetails(reason).getPhoneStorageState();
    }

    public File getSecondaryRoot(DetectionReason reason) {
        return getPhoneStorageRoot(reason);
    }

    public File getFallbackRoot(DetectionReason reason) {
        return getPhoneStorageRoot(reason);
    }

    public File getFallbackDirectory(DetectionReason reason) {
        return getPhoneStorageRoot(reason);
    }

    public String getStorageStateOther(DetectionReason reason) {
        return getPhoneStorageState(reason);
    }

    public String getSecondaryState(DetectionReason reason) {
        return getPhoneStorageState(reason);
    }

    public String getState(DetectionReason reason) {
        return getPhoneStorageState(reason);
    }

    // The app's own files directory (the vault).

    public File getPublicFilesDir(DetectionReason reason) {
        return getStorageDetails(reason).getApplicationStorageDirectory();
    }

    public File getStorageDirectory(DetectionReason reason) {
        return getPublicFilesDir(reason);
    }

    public String getPhoneVaultPath(DetectionReason reason) {
        return pathOf(getPublicFilesDir(reason));
    }

    public String getPhoneRootPath(DetectionReason reason) {
        return getPhoneVaultPath(reason);
    }

    public String getStoragePath(DetectionReason reason) {
        return getPhoneVaultPath(reason);
    }

    // The media store collection of the phone location, for the given MediaStore class; null when
    // the handset has none.

    public Uri getContentUri(Class<?> mediaStoreClass) {
        return handsetStorageHandler.getContentUri(mediaStoreClass);
    }

    public Uri getStorageUri(Class<?> mediaStoreClass) {
        return getContentUri(mediaStoreClass);
    }
}
