/*
 * Runs one operation on the play-now queue in a background pool. The operation is chosen by the
 * integer request type given at construction, and its arguments are given later to startWith.
 * startWith stores the arguments and calls execute; compute copies them, gets a PlayNowDatabase
 * from the provider and dispatches on the type, with type 16 going to RemoveAndGetNextUseCase
 * instead. Single-item results pass through wrapInList, and list results are returned as they
 * come. onResult sends a non-null result to onSuccess and a null one to handleError with the
 * exception field, which only type 16 sets.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.callback5.TaskCallback;
import javax.inject.Provider;
import concurrency.ContextPool;
import factories.RemoveAndGetNextUseCase;

@AutoFactory(allowSubclasses = true)
public class PlayNowTask extends BackgroundTask<Object> {

    private final Logger logger;

    /**
     * Values 1 to 16 are handled in compute. Any other value is logged and yields null, so the
     * callback gets handleError with a null exception.
     */
    private final int requestType;

    /**
     * Set by startWith right before execute; compute reads it once into a local.
     */
    protected Object[] params;

    /**
     * Assigned only by a failed type 16 call, so every other null result reaches handleError with
     * this still null.
     */
    protected Exception exception;

    private final RemoveAndGetNextUseCase client;

    private final Provider<PlayNowDatabase> repository;

    private final TaskCallback<Object> callback;

    public PlayNowTask(@Provided Logger logger,
            @Provided Provider<PlayNowDatabase> repository,
            @Provided ContextPool pool,
            @Provided RemoveAndGetNextUseCase client,
            final TaskCallback<Object> callback,
            int requestType) {
        super(pool);
        this.logger = logger;
        this.client = client;
        this.repository = repository;
        this.callback = callback;
        this.requestType = requestType;
    }

    /**
     * A null item gives a null list rather than an empty one, so a missing item from the database
     * reaches the callback as handleError instead of onSuccess.
     */
    private List<PlayNowDescriptionItem> wrapInList(PlayNowDescriptionItem item) {
        ArrayList<PlayNowDescriptionItem> items = null;
        if (item != null) {
            items = new ArrayList<>();
            items.add(item);
        }
        return items;
    }

    @Override
    public Object compute() {
        Object[] parameters = params;
        // The provider is asked for a database on each compute call.
        PlayNowDatabase manager = repository.get();
        Object results = null;
        switch (requestType) {
            case 1: // get the play now list
                results = manager.getPlayNowList();
                break;
            case 2: // add a song to play now
                // Type 2 needs a SongDescriptionItem in slot 0. Anything else is logged and
                // results stay null.
                if (parameters != null && parameters.length > 0 && parameters[0] instanceof SongDescriptionItem) {
                    results = wrapInList(manager.addToPlayNow((SongDescriptionItem) parameters[0]));
                } else {
                    logger.d("PlayNowTask", "mRequestType: %d, params: %s", requestType, new ObjectArray<>(parameters));
                }
                break;
            case 3: { // fetch the next song
                // Slot 0 is the Boolean passed to getNextSong and slot 1 is the current item. With
                // one argument, e.g. startWith(true), the call becomes getNextSong(null, true).
                // Slot 1 is cast without a type check.
                if (parameters != null && parameters.length > 1 && parameters[0] instanceof Boolean) {
                    results = wrapInList(manager.getNextSong((PlayNowDescriptionItem) parameters[1], (Boolean) parameters[0]));
                } else {
                    results = wrapInList(manager.getNextSong(null, (Boolean) parameters[0]));
                }
            }
                break;
            case 4: { // add a single song after closing the database
                if (parameters != null && parameters.length > 0 && parameters[0] instanceof SongDescriptionItem) {
                    // Same as type 2, except that closeDatabase is called before the insert.
                    manager.closeDatabase();
                    results = wrapInList(manager.addToPlayNow((SongDescriptionItem) parameters[0]));
                } else {
                    logger.d("PlayNowTask", "mRequestType: %d, params: %s", requestType, new ObjectArray<>(parameters));
                }
            }
                break;
            case 5: { // remove songs from play now
                if (parameters != null && parameters.length > 0 && parameters[0] instanceof List<?>) {
                    // The refreshed list is returned only when removeFromPlayNow reports true;
                    // false leaves results null and ends in handleError.
                    if (manager.removeFromPlayNow((List<PlayNowDescriptionItem>) parameters[0])) {
                        results = manager.getPlayNowList();
                    }
                } else {
                    logger.d("PlayNowTask", "mRequestType: %d, params: %s", requestType, new ObjectArray<>(parameters));
                }
            }
                break;
            case 6: { // update a play now item
                // Both slots are type-checked here: the stored item to replace and the song to put
                // into it.
                if (parameters != null && parameters.length > 1 && parameters[0] instanceof PlayNowDescriptionItem && parameters[1] instanceof SongDescriptionItem) {
                    results = wrapInList(manager.updatePlayNowDescriptionItem((PlayNowDescriptionItem) parameters[0],
                            (SongDescriptionItem) parameters[1]));
                } else {
                    logger.d("PlayNowTask", "mRequestType: %d, params: %s", requestType, new ObjectArray<>(parameters));
                }
            }
                break;
            case 7: { // remove songs by hash code
                // Returns whatever removeSongHashCodesFromPlayNow returns. Unlike most cases,
                // invalid arguments are not logged.
                if (parameters != null && parameters.length > 0 && parameters[0] instanceof ArrayList<?>) {
                    results = manager.removeSongHashCodesFromPlayNow((ArrayList<Integer>) parameters[0]);
                }
            }
                break;
            case 8: { // reorder songs
                // Only slot 0 is type-checked; slot 1 is cast to a list unchecked. As with
                // removal, the list is re-read only when reorderPlayNow returns true.
                if (parameters != null && parameters.length > 1 && parameters[0] instanceof List<?>) {
                    if (manager.reorderPlayNow((List<PlayNowDescriptionItem>) parameters[0],
                            (List<PlayNowDescriptionItem>) parameters[1])) {
                        results = manager.getPlayNowList();
                    }
                } else {
                    logger.d("PlayNowTask", "mRequestType: %d, params: %s", requestType, new ObjectArray<>(parameters));
                }
            }
                break;
            case 9: { // shuffle the play now order
                // Returns the play now list in its new order.
                manager.shuffleOrder();
                results = manager.getPlayNowList();
            }
                break;
            case 10: { // fetch the previous song
                // Mirrors type 3 with getPreviousSong: slot 0 is the Boolean, and slot 1 is the
                // current item, or null when only one argument is given.
                if (parameters != null && parameters.length > 1 && parameters[0] instanceof Boolean) {
                    results = wrapInList(manager.getPreviousSong((PlayNowDescriptionItem) parameters[1], (Boolean) parameters[0]));
                } else {
                    results = wrapInList(manager.getPreviousSong(null, (Boolean) parameters[0]));
                }
            }
                break;
            case 11: { // look up a stored play now item
                // Looks up a single item by the String in slot 0. Invalid arguments leave results
                // null without logging.
                if (parameters != null && parameters.length > 0 && parameters[0] instanceof String) {
                    results = wrapInList(manager.getPlayNowDescriptionItem((String) parameters[0]));
                }
            }
                break;
            case 12: { // insert songs after closing the database
                // The database is closed before insertSongs. Slot 1 is cast to Integer unchecked
                // and passed as the second argument.
                if (parameters != null && parameters.length > 1 && parameters[0] instanceof List<?>) {
                    manager.closeDatabase();
                    results = wrapInList(manager.insertSongs((List<DescriptionItem>) parameters[0], (Integer) parameters[1]));
                }
            }
                break;
            case 13: // first song
            {
                // Types 13 and 14 ignore params entirely.
                results = wrapInList(manager.getEdgeSong(true));
            }
                break;
            case 14: // last song
            {
                results = wrapInList(manager.getEdgeSong(false));
            }
                break;
            case 15: // sync the favorite flag of play now songs
                // Requires exactly one argument. For each incoming song, the current list is
                // scanned for the first item whose song equals it, and that item's favorite flag
                // is copied and saved. The break stops at the first match, so later duplicates of
                // a song are left unchanged. Cost grows with the number of songs times the list
                // length.
                if (parameters != null && parameters.length == 1 && parameters[0] instanceof List<?>) {
                    List<DescriptionItem> songs = (List<DescriptionItem>) parameters[0];
                    List<PlayNowDescriptionItem> list = manager.getPlayNowList();
                    PlayNowDescriptionItem temp;
                    for (DescriptionItem song : songs) {
                        Iterator<PlayNowDescriptionItem> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            temp = iterator.next();
                            if (song.equals(temp.getSongDescriptionItem())) {
                                temp.getSongDescriptionItem().setFavorite(song.isFavorite());
                                manager.updatePlayNowDescriptionItem(temp, temp.getSongDescriptionItem());
                                break;
                            }
                        }
                    }
                    // The list is re-read after the updates, so the result reflects the saved
                    // flags.
                    results = manager.getPlayNowList();
                }
                // Results stay null for invalid arguments, so the callback then gets handleError.
                break;
            case 16: // remove and get the next song
                // Unlike the other types, invalid arguments here throw IllegalArgumentException
                // rather than returning null.
                if (parameters != null && parameters.length == 1 && parameters[0] instanceof RemoveAndGetNextUseCase.Args) {
                    RemoveAndGetNextUseCase.RemoveAndGetNextResult result =
                            client.removeAndGetNext((RemoveAndGetNextUseCase.Args) parameters[0]);
                    if (result instanceof RemoveAndGetNextUseCase.RemoveAndGetNextResult.Success) {
                        results = result;
                    } else {
                        // Any result that is not Success is cast to Fail. Its exception is kept
                        // and results stays null, so onResult calls handleError with that
                        // exception.
                        exception = ((RemoveAndGetNextUseCase.RemoveAndGetNextResult.Fail) result).getException();
                    }
                } else {
                    throw new IllegalArgumentException();
                }
                break;
            default:
                logger.d("PlayNowTask", "unsupported mRequestType: %d", requestType);
        }
        return results;
    }

    @Override
    public void onResult(Object result) {
        // Null is the only failure signal, so an operation that returns null for any reason is
        // reported through handleError.
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.handleError(exception);
        }
    }

    /**
     * The arguments must be stored here before execute starts compute. Calling with none gives an
     * empty array, which fails every length check.
     */
    public void startWith(Object ... params) {
        this.params = params;
        execute();
    }

    public interface PlayNowCallback {
    }
}
