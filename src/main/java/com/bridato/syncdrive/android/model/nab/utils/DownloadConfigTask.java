/*
 * Background task that downloads the API config and then selects a single OPCO, reporting the
 * outcome to an optional Handler as an empty message. Success is sent only when the config is
 * non-null and setSingleOpco returns true. A null config, a false result or a ModelException each
 * send MESSAGE_DOWNLOAD_FAILURE instead. The task always returns null, so the Handler is the only
 * way its result gets out.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.os.Handler;

import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.ApiConfigUpdater;

public class DownloadConfigTask extends AsyncTask<Void, Void, Void>
{

    /**
     * Sent as Message.what through sendEmptyMessage; receivers compare what against these two
     * values.
     */
    public static final int MESSAGE_DOWNLOAD_SUCCESS = 0;
    public static final int MESSAGE_DOWNLOAD_FAILURE = 1;
    private static final String TAG = "DownloadConfigTask";
    /**
     * May be null; every send is guarded, so with a null handler the outcome is simply dropped.
     */
    private final Handler mHandler;
    private final Logger mLog;
    private final ApiConfigUpdater mApiConfigUpdater;
    private final ApiConfigManager mApiConfigManager;

    public DownloadConfigTask(Logger log, ModelHolder looperUtils,
                              ApiConfigUpdater apiConfigUpdater, ApiConfigManager apiConfigManager,
                              Handler handler) {
        super(log, looperUtils);
        mHandler = handler;
        mLog = log;
        mApiConfigUpdater = apiConfigUpdater;
        mApiConfigManager = apiConfigManager;
    }

    @Override
    protected Void doInBackground(Void ... params) {
        try {
            mLog.d(TAG, "Downloading the config");
            // When the config is null, a failure is logged and a failure message is sent to the
            // handler.
            Object config = mApiConfigUpdater.getConfig();
            if (null != config) {
                mLog.d(TAG, "Got the config");
                // Runs only after a config was obtained; a false return is still reported as
                // failure even though the download worked.
                boolean setOpcoResult = mApiConfigManager.setSingleOpco();
                if (!setOpcoResult) {
                    mLog.e(TAG, "Single OPCO couldn't be set !!");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAILURE);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD_SUCCESS);
                    }
                }
            } else {
                mLog.e(TAG, "Config couldn't be downloaded !!");
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAILURE);
                }
            }
        } catch (ModelException e) {
            // Only ModelException is caught; any other exception leaves doInBackground without a
            // message being sent.
            mLog.e(TAG , "Got Exception while retrieving config, message=%s, %s", e.getMessage(), e);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAILURE);
            }
        }
        return null;
    }
}
