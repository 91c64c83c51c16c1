/*
 * Runs a local documents scan as an AsyncTask and reports a Boolean to a ListCallback.
 * doInBackground either reuses the handler's last scan result or starts a new scan, recording any
 * exception. onPostExecute passes a non-null result to onSuccess, or passes a null one to onError3
 * with that exception.
 */
package com.minonia.android.features.homescreen.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

import app.callback5.ListCallback;
import app.lazy.ModelHolder;

@AutoFactory(allowSubclasses = true)
public class LocalDocumentsTask extends AsyncTask {

    private ListCallback<Boolean> callback;
    private Exception exception;
    private final LocalDocumentsHandler localDescription;

    public LocalDocumentsTask(@Provided Logger logger,
                              @Provided ModelHolder modelHolder,
                              @Provided LocalDocumentsHandler handler, ListCallback<Boolean> callback) {
        super(logger, modelHolder);
        this.callback = callback;
        this.localDescription = handler;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            // While an enabled handler is already scanning, the previous result is returned
            // instead of starting a second scan.
            if(localDescription.isEnabled() && localDescription.isScanning()){
                mLog.d("LocalDocumentsTask", "return last result");
                return localDescription.getLastScanResult();
            }
            mLog.d("LocalDocumentsTask", "checking...");
            return localDescription.scan();
        } catch (Exception e) {
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if(callback != null){
            if(result != null){
                // The result must be a Boolean; any other type fails this cast with a
                // ClassCastException.
                callback.onSuccess((Boolean) result);
            } else {
                callback.onError3(exception);
            }
        } else {
            mLog.w("LocalDocumentsTask", "callback is null");
        }
    }
}
