/*
 * Deletes files or a queried set of items on a background thread and reports the outcome to one of
 * two callback types. Each constructor fixes a mode: one item wrapped in a one-element list, a
 * query handed to FileControllerImpl.deleteQueriedItems, or a list of items sent to deleteFiles2
 * with a Bundle callback. doInBackground fills a "success" and an "error" sub-bundle inside one
 * result Bundle. onPostExecute counts their keys to choose between onSuccess, handleResult and
 * handleError. onPreExecute registers the task on the callback, and doInBackground clears that
 * reference before deleting.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks;

import android.os.Bundle;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.callback5.PathCallback;
import app.callback5.TaskCallback;
import app.description.list.FileController;
import app.description.list.FileControllerImpl;
import app.lazy.ModelHolder;

public class DeleteAsyncTask extends AsyncTask<Void, Void, Object> {

    /**
     * Performs the deletes. The query mode runs only when this is a FileControllerImpl; otherwise
     * the path-list branch runs instead.
     */
    private final FileController mScreen;

    private final TaskCallback<Path> mSinglePathCallback;

    private final TaskCallback<Bundle> mMultiPathCallback;

    /**
     * True only for the list constructor. onPostExecute takes the Bundle-callback route only when
     * this is set and mMultiPathCallback is non-null.
     */
    private final boolean mDeleteMultiPath;

    private final boolean mIsPermanent;

    /**
     * Items to delete. Results are keyed by file name, so two items sharing a file name collapse
     * into one bundle entry and are counted once.
     */
    private final ArrayList<ItemQueryDto> mPaths;

    /**
     * Set only by the QueryDto constructor. A non-null value selects the query branch in
     * doInBackground.
     */
    private QueryDto mQuery;
    public DeleteAsyncTask(Logger logger, ModelHolder modelHolder, FileController screen, ItemQueryDto query,
            TaskCallback<Path> callback, boolean isPermanent) {
        super(logger, modelHolder);
        mScreen = screen;
        mSinglePathCallback = callback;
        mMultiPathCallback = null;
        mDeleteMultiPath = false;
        mIsPermanent = isPermanent;
        mPaths = new ArrayList<>();
        mPaths.add(query);
    }

    /**
     * Leaves mPaths empty, so if the screen is not a FileControllerImpl, the path branch calls
     * deleteFiles2 with an empty list.
     */
    public DeleteAsyncTask(Logger logger, ModelHolder modelHolder, FileController screen, QueryDto query, TaskCallback<Path> callback
            , boolean isPermanent) {
        super(logger, modelHolder);
        mScreen = screen;
        mSinglePathCallback = callback;
        mMultiPathCallback = null;
        mDeleteMultiPath = false;
        mIsPermanent = isPermanent;
        mPaths = new ArrayList<>();
        mQuery = query;
    }

    /**
     * Stores the caller's list itself, so changes made to it before doInBackground finishes
     * iterating are seen by the task.
     */
    public DeleteAsyncTask(Logger logger, ModelHolder modelHolder, FileController screen, ArrayList<ItemQueryDto> paths,
            TaskCallback<Bundle> callback, boolean isPermanent) {
        super(logger, modelHolder);
        mScreen = screen;
        mPaths = paths;
        mMultiPathCallback = callback;
        mSinglePathCallback = null;
        mDeleteMultiPath = true;
        mIsPermanent = isPermanent;
    }

    @Override
    protected Object doInBackground(Void... arg0) {
        Bundle resultBundles = new Bundle();
        Bundle errorBundle = new Bundle();
        Bundle successBundle = new Bundle();
        // Clear the task reference held by the callback
        if (mSinglePathCallback != null) {
            mSinglePathCallback.setTask(null);
        } else if (mMultiPathCallback != null) {
            mMultiPathCallback.setTask(null);
        }
        if (mQuery != null && mScreen instanceof FileControllerImpl) {
            FileControllerImpl screen = (FileControllerImpl) mScreen;
            try {
                mLog.d("DeleteAsyncTask", "About to delete %s", mQuery.toString());
                // Filled with hash codes by deleteQueriedItems and forwarded in the success bundle
                // under "song_items_hashcodes" for the callback.
                ArrayList<Integer> songHashCodes = new ArrayList<Integer>();
                boolean deleted = screen.deleteQueriedItems(mQuery
                        , songHashCodes, mIsPermanent);
                mLog.d("DeleteAsyncTask", "Deleted = %b, hashCodes.size()=%d", deleted, songHashCodes.size());
                if (deleted) {
                    // Query success puts two keys in the success bundle, the "0" marker and the
                    // hash-code list, and leaves the error bundle empty, so onPostExecute takes
                    // the success path.
                    successBundle.putSerializable("0", "0");
                    successBundle.putIntegerArrayList("song_items_hashcodes",
                            songHashCodes);
                } else {
                    mLog.d("DeleteAsyncTask", "Could not delete %s", mQuery);
                    // A false return and a ModelException both store the same String marker. The
                    // ModelException code and message reach only the log, not the callback.
                    errorBundle.putSerializable("0", "0");
                }
            } catch (ModelException e) {
                mLog.d("DeleteAsyncTask", "Could not delete %s: code=%s, message=%s", mQuery, e.getCode(), e.getMessage());
                errorBundle.putSerializable("0", "0");
            }
        } else {
            try {
                // The requested path is logged only when exactly one item is requested, and the
                // same holds for the deleted path below.
                if (1 == mPaths.size()) {
                    mLog.d("DeleteAsyncTask", "About to delete %s", mPaths.get(0).getPath());
                }
                // Returns the paths actually deleted. A null return leaves the success bundle
                // empty and, with no exception, the error bundle empty too.
                List<Path> paths = mScreen.deleteFiles2(mPaths, mIsPermanent);
                if (paths != null) {
                    for (Path path : paths) {
                        if (1 == paths.size()) {
                            mLog.d("DeleteAsyncTask", "Deleted %s", path);
                        }
                        // Each deleted Path is stored under its file name, so the success count
                        // equals the number of distinct file names returned.
                        successBundle.putSerializable(path.getFileName(), path);
                    }
                }
            } catch (ModelException mexception) {
                if (1 == mPaths.size()) {
                    Path path = mPaths.get(0).getPath();
                    mLog.d("DeleteAsyncTask", "Could not delete %s: code=%s, message=%s", path, mexception.getCode(), mexception.getMessage());
                }
                // An exception from deleteFiles2 leaves the success bundle empty, and every
                // requested item is recorded as failed with that same exception; for example,
                // three items give three error entries sharing one cause.
                Iterator<ItemQueryDto> iterator = mPaths.iterator();
                while (iterator.hasNext()) {
                    ItemQueryDto query = iterator.next();
                    errorBundle.putSerializable(query.getPath().getFileName(), mexception);
                }
            }
        }

        // Layout read by onPostExecute: both sub-bundles are present even when empty.
        resultBundles.putBundle("success", successBundle);
        resultBundles.putBundle("error", errorBundle);
        return resultBundles;
    }

    /**
     * Returns the first Exception value found in the bundle's key set, or null if there is none,
     * as with the query branch's String marker. Bundle key order is not insertion order, but in
     * the path branch all error entries hold the same exception.
     */
    Exception findException(Bundle bundle) {
        Exception exception = null;
        Iterator<String> iterator = bundle.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = bundle.getSerializable(key);
            if (value instanceof Exception) {
                exception = (Exception) value;
                break;
            }
        }
        return exception;
    }

    @Override
    protected void onPostExecute(Object result) {
        Bundle resultBundle = (Bundle) result;
        Bundle successBundle = resultBundle.getBundle("success");
        // Counts are key counts of the sub-bundles. The null checks cover a result Bundle that
        // lacks either key.
        int successCount  = successBundle == null ? 0 : successBundle.size();
        Bundle errorBundle = resultBundle.getBundle("error");
        int errorCount  = errorBundle == null ? 0 : errorBundle.size();
        // Partial success is reported as success. For example, two deleted and one failed gives
        // successCount 2 and errorCount 1, and onSuccess receives the whole result bundle. Only
        // zero deletions with at least one error goes to handleError, and with both counts zero
        // onSuccess also runs.
        if (mDeleteMultiPath && mMultiPathCallback != null) {
            // In the case of multiple paths if the order matters an ordered
            // data structure could be used instead of a Bundle
            if (successCount == 0 && errorCount > 0) {
                // no success, at least one error
               Exception exception = findException(errorBundle);
                if (exception != null) {
                    // The exception carries the shared cause plus the full result bundle.
                    mMultiPathCallback.handleError(new MultiDeleteException(exception, resultBundle));
                } else {
                    mMultiPathCallback.handleError(new ModelException("err_generic"));
                }
            } else {
                mMultiPathCallback.onSuccess(resultBundle);
            }
        } else if (mSinglePathCallback != null) {
            Path path = null;
            // Callbacks that are a PathCallback receive handleResult with the success bundle as
            // well; other callbacks get onSuccess with just the path.
            PathCallback callback = (mSinglePathCallback instanceof PathCallback) ? (PathCallback) mSinglePathCallback : null;
            // A generic ModelException is reported when the error came from the query branch's
            // placeholder.
            if (errorCount > 0) {
                // In single mode any error entry wins, even if the success bundle also has
                // entries.
                Exception exception = findException(errorBundle);
                mSinglePathCallback.handleError(exception != null ? exception : new ModelException("err_generic"));
            } else if (mQuery == null) {
                // Takes the first success entry's Path. A single-item delete yields at most one
                // entry, and an empty success bundle leaves path null.
                for (String key : successBundle.keySet()) {
                    path = (Path) successBundle.getSerializable(key);
                    break;
                }
                if (callback != null) {
                    callback.handleResult(path, successBundle);
                } else {
                    mSinglePathCallback.onSuccess(path);
                }
            } else if (callback != null) {
                callback.handleResult(path, successBundle);
            } else {
                mSinglePathCallback.onSuccess(path);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // Registers this task on whichever callback is set; doInBackground clears it again at its
        // start.
        if (mSinglePathCallback != null) {
            mSinglePathCallback.setTask(this);
        } else if (mMultiPathCallback != null) {
            mMultiPathCallback.setTask(this);
        }
    }

    /**
     * Wraps the cause of a failed multi-item delete together with the full result bundle built by
     * doInBackground.
     */
    public static class MultiDeleteException extends ModelException {

        private static final long serialVersionUID = 2073112478742154145L;

        private final Bundle mBundle;

        public MultiDeleteException(Exception e, Bundle bundle) {
            super(e);
            mBundle = bundle;
        }
    }
}
