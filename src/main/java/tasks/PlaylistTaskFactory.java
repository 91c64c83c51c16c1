/*
 * Builds, for a list of playlist definitions, the background task that the remote data end point
 * runs, together with a callback for its single Boolean outcome. The logger, model holder and
 * manager are taken from their providers each time a task is made, not when the factory is built,
 * so every task gets whatever the providers supply at that moment.
 */
package tasks;

import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.PlaylistAddAsyncTask;
import com.minonia.android.util.Logger;

import java.util.ArrayList;

import javax.inject.Provider;

import app.callback5.TaskCallback;
import app.lazy.ModelHolder;
import app.playlist.PlaylistDefinitionManager;

/**
 * Creates the playlist tasks of the remote data end point: the task that writes each given
 * playlist definition through the playlist definition manager and answers one Boolean.
 */
public class PlaylistTaskFactory {

    /**
     * Held as providers and read only in createDeleteTask.
     */
    private final Provider<Logger> loggerProvider;
    private final Provider<ModelHolder> modelHolderProvider;
    private final Provider<PlaylistDefinitionManager> managerProvider;

    public PlaylistTaskFactory(Provider<Logger> loggerProvider, Provider<ModelHolder> modelHolderProvider,
                               Provider<PlaylistDefinitionManager> managerProvider) {
        this.loggerProvider = loggerProvider;
        this.modelHolderProvider = modelHolderProvider;
        this.managerProvider = managerProvider;
    }

    /**
     * Each call builds a new task from the given playlists and callback; running it is left to the
     * caller.
     */
    public PlaylistAddAsyncTask createDeleteTask(ArrayList<PlaylistDefinitionParameters> playlists,
                                                 TaskCallback<Boolean> callback) {
        return new PlaylistAddAsyncTask(loggerProvider.get(), modelHolderProvider.get(), managerProvider.get(),
                playlists, callback);
    }
}
