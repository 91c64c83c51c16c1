/*
 * Gathers, off the main thread, the size and item count of each local content category from
 * DataHelper, and records them in JsonStore under "size_map" and "count_map". When a result
 * handler is given, only the counts are stored and the size map goes to the handler in
 * onPostExecute. With no handler, the constructor first resets both stored maps to empty, and
 * doInBackground later writes the sizes as well. On tablets, MESSAGES and CALL_LOGS are skipped.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.contents.DataHelper;

import javax.inject.Provider;

import app.lazy.ModelHolder;

import java.util.HashMap;

@AutoFactory(allowSubclasses = true)
public class LocalContentsTask extends AsyncTask<Void, Void, HashMap<String, Long>> {
    private static final String TAG = LocalContentsTask.class.getSimpleName();
    private final Logger log;
    /**
     * May be null, and null switches the task to storing the size map instead of delivering it.
     */
    private final ILocalContentsTaskCompleted localContentsResultHandler;
    private final JsonStore jsonStore;
    /**
     * A provider rather than an instance; get is called again for each category.
     */
    private final Provider<DataHelper> localDescriptionCheckerProvider;
    private final ConfigManager apiConfigManager;

    public LocalContentsTask(@Provided Logger log, @Provided ModelHolder looperUtils, @Provided Provider<DataHelper> localDescriptionCheckerProvider, @Provided JsonStore jsonStore, ILocalContentsTaskCompleted localContentsResultHandler, @Provided ConfigManager apiConfigManager) {
        super(log, looperUtils);
        this.log = log;
        this.localContentsResultHandler = localContentsResultHandler;
        this.localDescriptionCheckerProvider = localDescriptionCheckerProvider;
        this.jsonStore = jsonStore;
        this.apiConfigManager = apiConfigManager;
        // Resetting both maps here clears values left by an earlier run, so readers see empty maps
        // until doInBackground writes new ones.
        if (localContentsResultHandler == null) {
            jsonStore.putObject("size_map", new HashMap());
            jsonStore.putObject("count_map", new HashMap());
        }
    }

    /**
     * Integer division truncates to whole megabytes, and any positive amount under one megabyte is
     * raised to 1. So 3,500,000 bytes gives 3, 500,000 gives 1 and 0 gives 0. A negative input
     * also ends at 0, because the fallback yields 1 only for positive bytes.
     */
    private long getBytesInMB(long bytes) {
        long bytesInMB = bytes / 1024 / 1024;
        if (0 >= bytesInMB) {
            bytesInMB = 0 < bytes ? 1 : 0;
        }
        return bytesInMB;
    }

    @Override
    protected HashMap<String, Long> doInBackground(Void... nothing) {
        HashMap<String, Long> sizeMap = new HashMap();
        HashMap<String, Integer> countMap = new HashMap();
        DataHelper.LoadInfo pictureDescription = localDescriptionCheckerProvider.get().loadAndCache("PICTURE", false);
        if (pictureDescription != null) {
            sizeMap.put("PICTURE", getBytesInMB(pictureDescription.getPageSize()));
            countMap.put("PICTURE", pictureDescription.getPageCount());
        }
        DataHelper.LoadInfo movieDescription = localDescriptionCheckerProvider.get().loadAndCache("MOVIE", false);
        if (movieDescription != null) {
            sizeMap.put("MOVIE", getBytesInMB(movieDescription.getPageSize()));
            countMap.put("MOVIE", movieDescription.getPageCount());
        }

        DataHelper.LoadInfo songDescription = localDescriptionCheckerProvider.get().loadAndCache("SONG", false);
        if (songDescription != null) {
            sizeMap.put("SONG", getBytesInMB(songDescription.getPageSize()));
            countMap.put("SONG", songDescription.getPageCount());
        }

        DataHelper.LoadInfo documentDescription = localDescriptionCheckerProvider.get().loadAndCache("DOCUMENT", false);
        if (documentDescription != null) {
            sizeMap.put("DOCUMENT", getBytesInMB(documentDescription.getPageSize()));
            countMap.put("DOCUMENT", documentDescription.getPageCount());
        }
        if (!apiConfigManager.isTablet()) {
            // For messages and call logs the count is stored in place of a size
            DataHelper.LoadInfo smsDescription = localDescriptionCheckerProvider.get().loadAndCache("MESSAGES", false);
            if (smsDescription != null) {
                sizeMap.put("MESSAGES", (long) smsDescription.getPageCount());
                countMap.put("MESSAGES", smsDescription.getPageCount());
            }

            DataHelper.LoadInfo callLogDescription = localDescriptionCheckerProvider.get().loadAndCache("CALL_LOGS", false);
            if (callLogDescription != null) {
                sizeMap.put("CALL_LOGS", (long) callLogDescription.getPageCount());
                countMap.put("CALL_LOGS", callLogDescription.getPageCount());
            }
        }
        // count_map is written on every run but size_map only without a handler, since with a
        // handler the sizes go out through onPostExecute.
        if (localContentsResultHandler == null) {
            jsonStore.putObject("size_map", sizeMap);
        }
        jsonStore.putObject("count_map", countMap);
        return sizeMap;
    }

    @Override
    protected void onPostExecute(HashMap<String, Long> result) {
        if (result != null) {
            if (!result.isEmpty()) {
                log.d(TAG, "The localContentss map is %s", result);
                if (localContentsResultHandler != null) {
                    localContentsResultHandler.onTaskCompleted(result);
                }
            }
        }
    }
}
