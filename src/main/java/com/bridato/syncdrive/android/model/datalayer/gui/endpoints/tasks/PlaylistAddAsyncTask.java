/*
 * Sends each playlist definition to PlaylistDefinitionManager.updatePlaylist on a background
 * thread and reports a single Boolean outcome. onPreExecute registers the task on the callback,
 * and doInBackground loops over every definition, continuing after a failure. onPostExecute then
 * calls onSuccess(TRUE) or handleError with the stored error.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

import java.util.ArrayList;

import app.callback5.TaskCallback;
import app.lazy.ModelHolder;
import app.playlist.PlaylistDefinitionManager;

@AutoFactory(allowSubclasses = true)
public class PlaylistAddAsyncTask extends AsyncTask<Void, Void, Object> {

    private final PlaylistDefinitionManager playlistService;

    /**
     * Holds the last ModelException from the loop; earlier failures are overwritten.
     */
    private ModelException error;

    private final TaskCallback<Boolean> callback;

    private final ArrayList<PlaylistDefinitionParameters> playlists;

    public PlaylistAddAsyncTask(@Provided Logger logger, @Provided ModelHolder modelHolder, @Provided PlaylistDefinitionManager service,
            final ArrayList<PlaylistDefinitionParameters> playlists, final TaskCallback<Boolean> callback) {
        super(logger, modelHolder);
        this.playlistService = service;
        // A null argument becomes a one-element list holding null, so the loop runs once with a
        // null definition.
        if (playlists != null) {
            this.playlists = playlists;
        } else {
            this.playlists = new ArrayList<>();
            this.playlists.add(null);
        }
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... arg0) {
        Boolean success = Boolean.TRUE;
        // For example, with three definitions where the second fails, the first and third are
        // still sent, the result is FALSE, and error holds the second definition's exception.
        for (PlaylistDefinitionParameters definition : playlists) {
            try {
                ItemQueryDto parent = new ItemQueryDto();
                parent.setFileName(definition.getSpecificPlaylistUID());
                playlistService.updatePlaylist(definition);
            } catch (ModelException exception) {
                error = exception;
                success = Boolean.FALSE;
            }
        }
        return success;
    }

    @Override
    protected void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        // The Boolean returned by doInBackground is unboxed here to choose the callback method.
        if (success) {
            callback.onSuccess(Boolean.TRUE);
        } else {
            callback.handleError(error);
        }
    }

    @Override
    protected void onPreExecute() {
        callback.setTask(this);
    }
}
