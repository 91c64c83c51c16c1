package com.bridato.syncdrive.android.model.nab;

import android.content.Context;

import app.lazy.ModelHolder;
import app.settings3.SettingsContract;
import com.minonia.android.util.Logger;

/**
 * Tells the sync components that the sync settings (such as the sync and gateway URLs) changed.
 */
public class SyncManagerServiceUtils {

    /**
     * Notifies the observers of the settings table, so the sync settings are read again.
     */
    public void updateSettings(Logger logger, ModelHolder syncInfo, Context context) {
        logger.d("SyncManagerServiceUtils", "updateSettings");
        context.getContentResolver().notifyChange(SettingsContract.buildSettingsUri(context), null);
    }
}
