/*
 * Decides whether any category enabled in the sync settings has local content, returning TRUE at
 * the first enabled category that has items. Photos, videos and music are checked first through
 * LocalMediaManager counts, then documents, contacts, call logs and messages through
 * DataHelper.loadAndCache page counts. The result is FALSE when no enabled category has content.
 * It is null when a data-helper lookup throws, and the exception is kept for onResult, which
 * passes it to onError3.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader;

import app.callback5.ListCallback;
import app.contents.DataHelper;
import concurrency.ContextPool;
import app.sync4.SyncConfigurationPreferences;

@AutoFactory
public class SyncableMediaCheckTask extends BackgroundTask {

    private final Logger logger;

    private final LocalMediaManager mediaManager;

    private final ListCallback<Boolean> callback;

    private final SyncConfigurationPreferences settings;

    private final DataHelper dataHelper;

    /**
     * Set only by the catch in compute.
     */
    private Exception exception;

    public SyncableMediaCheckTask(@Provided Logger logger,
            @Provided SyncConfigurationPreferences settings,
            @Provided LocalMediaManager mediaManager,
            @Provided DataHelper dataHelper,
            @Provided ContextPool pool,
            ListCallback<Boolean> callback) {
        super(pool);
        this.logger = logger;
        this.settings = settings;
        this.mediaManager = mediaManager;
        this.dataHelper = dataHelper;
        this.callback = callback;
    }

    @Override
    public Object compute() {
        // Stays FALSE if every enabled category is empty or none is enabled, and becomes null only
        // on a caught exception.
        Boolean result = Boolean.FALSE;
        if (settings.getSettingAsBoolean("photos.sync")) {
            // Only element 0 of the counts array is used. Any positive value ends the check at
            // once; for example, photo sync on with 5 pictures returns TRUE without querying
            // videos or any later category.
            long count = mediaManager.getCounts(LatestMediaLoader.MediaType.PICTURE)[0];
            if (0 < count) {
                return Boolean.TRUE;
            }
        }
        if (settings.getSettingAsBoolean("videos.sync")) {
            long count = mediaManager.getCounts(LatestMediaLoader.MediaType.VIDEO)[0];
            if (0 < count) {
                return Boolean.TRUE;
            }
        }
        if (settings.getSettingAsBoolean("music.sync")) {
            long count = mediaManager.getCounts(LatestMediaLoader.MediaType.AUDIO)[0];
            if (0 < count) {
                return Boolean.TRUE;
            }
        }
        // The try covers only the data-helper categories, so exceptions from the media counts
        // above are not caught here.
        try {
            if (settings.getSettingAsBoolean("document.sync")) {
                // The same test repeats for each data-helper category: a non-null load result with
                // at least one page counts as content, while a null result moves on to the next
                // category.
                DataHelper.LoadInfo mocLargeNumberDataAdapter = 
                        dataHelper.loadAndCache("DOCUMENT", false);
                if (mocLargeNumberDataAdapter != null) {
                    if (mocLargeNumberDataAdapter.getPageCount() > 0) {
                        return Boolean.TRUE;
                    }
                }
            }
            if (settings.getSettingAsBoolean("contacts.sync")) {

                DataHelper.LoadInfo mocLargeNumberDataAdapter = 
                        dataHelper.loadAndCache("CONTACTS", false);
                if (mocLargeNumberDataAdapter != null) {
                    if (mocLargeNumberDataAdapter.getPageCount() > 0) {
                        return Boolean.TRUE;
                    }
                }
            }

            if (settings.getSettingAsBoolean("calllogs.sync")) {

                DataHelper.LoadInfo mocLargeNumberDataAdapter = dataHelper.loadAndCache("CALL_LOGS", false);
                if (mocLargeNumberDataAdapter != null) {
                    if (mocLargeNumberDataAdapter.getPageCount() > 0) {
                        return Boolean.TRUE;
                    }
                }
            }
            if (settings.getSettingAsBoolean("messages.sync")) {
                DataHelper.LoadInfo mocLargeNumberDataAdapter = dataHelper.loadAndCache("MESSAGES", false);
                if (mocLargeNumberDataAdapter != null) {
                    if (mocLargeNumberDataAdapter.getPageCount() > 0) {
                        return Boolean.TRUE;
                    }
                }
            }
        } catch(Exception ex) {
            // A failure in one category skips the remaining ones, even if they have content.
            exception = ex;
            result = null;
        }
        return result;
    }

    @Override
    public void onResult(Object status) {
        Boolean result = (Boolean)status;
        if (callback != null) {
            // Null is returned by compute when a data-helper query fails, so the onError path runs.
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onError3(exception);
            }
        } else {
            // Without a callback, the result is discarded and only this warning is logged.
            logger.w("c", "callback is null");
        }
    }
}
