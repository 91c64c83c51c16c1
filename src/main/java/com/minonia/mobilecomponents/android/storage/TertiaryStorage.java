/*
 * Finds the card through the SECONDARY_STORAGE environment variable and reports it next to the
 * primary external storage. It is supported only while that card is a readable directory.
 */
package com.minonia.mobilecomponents.android.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.minonia.android.util.Logger;

import java.io.File;

/**
 * Handsets that name their card in the SECONDARY_STORAGE environment variable (the first of its
 * colon-separated paths); the primary external storage is then the built-in phone storage.
 */
public class TertiaryStorage extends ReflectiveStorageBase {

    private final Context context;

    public TertiaryStorage(Logger logger, Context context) {
        super(logger);
        this.context = context;
    }

    File findCard() {
        String paths = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(paths)) {
            return null;
        }
        // Only the first entry is tried: for "/a:/b", /a alone is checked, and if it is unreadable
        // the result is null even when /b exists.
        File card = new File(paths.split(":")[0]);
        return card.isDirectory() && card.canRead() ? card : null;
    }

    public boolean isSupported() {
        return null != findCard();
    }

    public void populateStorageDetails(StorageDetails details) {
        File card = findCard();
        // A present but unwritable card reports MEDIA_MOUNTED_READ_ONLY; with no card,
        // MEDIA_REMOVED goes along with a null card.
        String cardState = null == card ? Environment.MEDIA_REMOVED
                : card.canWrite() ? Environment.MEDIA_MOUNTED : Environment.MEDIA_MOUNTED_READ_ONLY;
        logger.d("HandsetStorage", "secondary storage: %s (%s)", card, cardState);
        populateTwoLocations(details, Environment.getExternalStorageDirectory(), Environment.getExternalStorageState(),
                card, cardState, context.getExternalFilesDir(null));
    }
}
