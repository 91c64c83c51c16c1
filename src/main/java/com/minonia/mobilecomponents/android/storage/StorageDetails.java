package com.minonia.mobilecomponents.android.storage;

import java.io.File;

/**
 * The result of storage detection. Setters are package-private, so only the storage strategies
 * fill it.
 */
public class StorageDetails {

    private File applicationStorageDirectory;
    private File externalStorageDirectory;
    private String externalStorageState;
    private File phoneStorageDirectory;
    private String phoneStorageState;
    private boolean supportsExternalStorage;
    private boolean supportsPhoneStorage;
    /**
     * Always 0 here, because every strategy shown sets it to 0.
     */
    private int handsetType = 0;

    /**
     * @return The application storage directory.
     */
    public File getApplicationStorageDirectory() {
        return applicationStorageDirectory;
    }

    /**
     * The external storage directory.
     * If the device does not have a second (external storage) location, this can be the internal storage location.
     *
     * @return The directory for the external storage location on the handset.
     */
    public File getExternalStorageDirectory() {
        return externalStorageDirectory;
    }

    public String getExternalStorageState() {
        return externalStorageState;
    }

    /**
     * The handset's phone storage (if any). Like internal storage on a typical handset.
     *
     * @return  The directory for the phone storage location on the handset.
     */
    public File getPhoneStorageDirectory() {
        return phoneStorageDirectory;
    }

    public String getPhoneStorageState() {
        return phoneStorageState;
    }

    /**
     * @return Flag indicating whether the handset has a phone storage location.
     */
    public boolean isSupportsPhoneStorage() {
        return supportsPhoneStorage;
    }

    public boolean isSupportsExternalStorage() {
        return supportsExternalStorage;
    }

    void setApplicationStorageDirectory(File applicationStorageDirectory) {
        this.applicationStorageDirectory = applicationStorageDirectory;
    }

    void setExternalStorageDirectory(File externalStorageDirectory) {
        this.externalStorageDirectory = externalStorageDirectory;
    }

    void setExternalStorageState(String externalStorageState) {
        this.externalStorageState = externalStorageState;
    }

    void setHandsetType(int handsetType) {
        this.handsetType = handsetType;
    }

    void setPhoneStorageDirectory(File phoneStorageDirectory) {
        this.phoneStorageDirectory = phoneStorageDirectory;
    }

    void setPhoneStorageState(String phoneStorageState) {
        this.phoneStorageState = phoneStorageState;
    }

    void setSupportsExternalStorage(boolean supportsExternalStorage) {
        this.supportsExternalStorage = supportsExternalStorage;
    }

    void setSupportsPhoneStorage(boolean supportsPhoneStorage) {
        this.supportsPhoneStorage = supportsPhoneStorage;
    }

    @Override
    public String toString() {
        return String.format("mApplicationStorageDirectory=%s, mExternalStorageDirectory=%s, mExternalStorageState=%s, mPhoneStorageDirectory=%s, mPhoneStorageState=%s, mSupportsExternalStorage=%s, mSupportsPhoneStorage=%s, mHandsetType=%s",
                applicationStorageDirectory, externalStorageDirectory, externalStorageState, phoneStorageDirectory, phoneStorageState, supportsExternalStorage, supportsPhoneStorage, handsetType);
    }
}
