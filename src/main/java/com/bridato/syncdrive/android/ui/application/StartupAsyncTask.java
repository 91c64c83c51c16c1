/*
 * Background task that passes a logger and model holder to the project's AsyncTask base; its
 * background step does no work and returns null.
 */
package com.bridato.syncdrive.android.ui.application;

import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;
import app.lazy.ModelHolder;

class StartupAsyncTask extends AsyncTask<Void, Object, Void> {

    StartupAsyncTask(SyncDriveApplication syncDriveApplication, Logger logger, ModelHolder modelHolder) {
        super(logger, modelHolder);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
