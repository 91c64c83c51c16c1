package com.bridato.syncdrive.android.ui.nab.util;

import android.content.Context;
import android.database.ContentObserver;

import androidx.loader.content.AsyncTaskLoader;

import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;

/**
 * A Loader that loads the data classes and fills in the contact count.
 */
public class DataClassesLoader extends AsyncTaskLoader<DataClass[]> {
    /**
     * Selection and projection are declared here but not used by the count in loadInBackground.
     */
    private final static String selectionStr = "account_type=? AND deleted=0";
    private final static String[] projection = new String[]{"_id"};

    /**
     * Last delivered result, handed back at once on restart so the client sees data before a
     * reload finishes.
     */
    private           DataClass[]   mData;
    private           ContentObserver mObserver;

    private final Context context;

    private final NabContactsUtil nabContactsUtil;
    private final DataClassUtils      dataClassUtils;

    PermissionManager mPermissionManager;

    public DataClassesLoader(final Context context, final NabContactsUtil nabContactsUtil,
            final DataClassUtils dataClassUtils, final PermissionManager permissionManager) {
        super(context);
        this.context = context;
        this.nabContactsUtil = nabContactsUtil;
        this.dataClassUtils = dataClassUtils;
        this.mPermissionManager = permissionManager;
    }

    /**
     * Called when a previously created loader is being reset, thus making its data unavailable.
     * The application should at this point remove any references it has to the Loader's data.
     */
    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'mData'.
        if (mData != null) {
            // Dropping the reference lets a reset loader start from scratch on the next start
            // request.
            mData = null;
        }

        if (mObserver != null) {
            mObserver = null;
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        // Cached data is delivered first, then a reload follows only if content changed or nothing
        // is cached.
        if (mData != null) {
            // If we currently have a result available, deliver it  immediately
            deliverResult(mData);
        }

        if (takeContentChanged() || mData == null) {
            // If the data has changed since the last time it was loaded or is not currently available, start a load.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Called when we receive a new 'data' when we are in a
     * started state.  Deliver the results to it.
     */
    @Override
    public void deliverResult(DataClass[] data) {
        // After a reset no result may reach the client, so late background results are dropped.
        if (isReset()) {
            return;
        }

        // Cached even when stopped, so the next start can deliver it without loading again.
        mData = data;
        if (isStarted()) {
            // If the Loader is in a started state, deliver the results to the client now.
            super.deliverResult(data);
        }
    }

    @Override
    public DataClass[] loadInBackground() {
        DataClass[] dataClasses = dataClassUtils.getDataClasses();
        // Without contacts permission the data classes come back untouched, so a contacts count is
        // never read.
        if (mPermissionManager.hasPermissions(context, PermissionGroups.CONTACTS_ACCOUNTS)) {
            for (DataClass dc : dataClasses) {
                // Only the entry typed "contacts.sync" gets a count; a zero or negative count from
                // the util leaves it at 0, for example -1 becomes 0.
                if (dc.type.equals("contacts.sync")) {
                    // Default to 0 until a positive contact count is known.
                    dc.count = 0;
                    int contactCount = nabContactsUtil.getContactCount();
                    if (contactCount > 0) {
                        dc.count = contactCount;
                    }
                }
            }
        }
        return dataClasses;
    }

    @Override
    public void onCanceled(DataClass[] apps) {
        super.onCanceled(apps);
    }
}
