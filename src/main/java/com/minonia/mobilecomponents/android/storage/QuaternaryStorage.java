package com.minonia.mobilecomponents.android.storage;

import android.content.Context;
import android.os.Environment;

import com.minonia.android.util.Logger;

import java.io.File;

/**
 * Handsets that list a removable volume among the app's external files directories; the card is
 * the root of that volume, the built-in phone storage the primary external storage.
 */
public class QuaternaryStorage extends ReflectiveStorageBase {

    private final Context context;

    public QuaternaryStorage(Logger logger, Context context) {
        super(logger);
        this.context = context;
    }

    /** The app's files directory on the first removable volume, or null. */
    File findCardFilesDirectory() {
        File[] directories = context.getExternalFilesDirs(null);
        for (int i = 1; null != directories && i < directories.length; i++) {
            if (null != directories[i] && Environment.isExternalStorageRemovable(directories[i])) {
                return directories[i];
            }
        }
        return null;
    }

    public boolean isSupported() {
        return null != findCardFilesDirectory();
    }

    public void populateStorageDetails(StorageDetails details) {
        File cardFiles = findCardFilesDirectory();
        File card = cardFiles;
        // The files directory lies at <card>/Android/data/<package>/files.
        for (int i = 0; i < 4 && null != card && null != card.getParentFile(); i++) {
            card = card.getParentFile();
        }
        populateTwoLocations(details, Environment.getExternalStorageDirectory(), Environment.getExternalStorageState(),
                card, null == cardFiles ? Environment.MEDIA_REMOVED : Environment.getExternalStorageState(cardFiles),
                context.getExternalFilesDir(null));
    }
}
