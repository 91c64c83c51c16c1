/*
 * Calls PlaylistDefinitionApi.createPlaylistWithItems on a background thread with the arguments
 * given at construction and hands the resulting PlaylistDefinitionModel to the callback.
 * onPreExecute registers the task on the callback, and doInBackground clears that reference before
 * the call, as DeleteAsyncTask does. A null model counts as failure and goes to handleError with
 * the stored exception; any other model goes to onSuccess.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel;

import java.util.Map;

import app.callback5.TaskCallback;
import app.lazy.ModelHolder;
import app.playlist.PlaylistDefinitionApi;

@AutoFactory(allowSubclasses = true)
public class PlaylistDefinitionAsyncTask extends AsyncTask<Void, Void, Object> {

    private final PlaylistDefinitionApi service;

    /**
     * Set only when createPlaylistWithItems throws a ModelException. If the service returns null
     * without throwing, handleError receives null.
     */
    private ModelException exception;

    private final TaskCallback<PlaylistDefinitionModel> callback;

    private String category;

    private String uid;
    private String[] fields;
    private boolean refresh;
    Map<String, String> filters;

    Map<String, String> options;

    public PlaylistDefinitionAsyncTask(@Provided Logger logger,
            @Provided ModelHolder modelHolder,
            @Provided PlaylistDefinitionApi service, String uid, String category, String[] fields, boolean refresh,
            Map<String, String> filters,
            Map<String, String> options, final TaskCallback<PlaylistDefinitionModel> callback) {
        super(logger, modelHolder);
        this.service = service;
        this.uid =  uid;
        this.category = category;
        this.fields = fields;
        this.refresh = refresh;
        this.filters = filters;
        this.options = options;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... arg0) {
        PlaylistDefinitionModel result = null;
        try {
            // The reference is cleared inside the try and before the service call, so it is
            // cleared whether or not the call succeeds.
            callback.setTask(null);
            result = service.createPlaylistWithItems(uid, category, fields, refresh, filters, options);
        } catch (ModelException ex) {
            this.exception = ex;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        PlaylistDefinitionModel model = (PlaylistDefinitionModel) result;
        // Failure is judged by the model alone, not by whether the exception field is set.
        if (model == null) {
            callback.handleError(exception);
        } else {
            callback.onSuccess(model);
        }
    }

    @Override
    protected void onPreExecute() {
        callback.setTask(this);
    }
}
