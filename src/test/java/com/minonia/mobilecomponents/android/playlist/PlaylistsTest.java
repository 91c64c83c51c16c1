/*
 * Wires a PlaylistService with the real task factories around a PlayListApi proxy that serves
 * pages of a six-playlist list. The test fetches the first page, then asks the resulting Playlists
 * for an item beyond it. The api proxy records the start parameter of each request in startsAsked,
 * so the test can check which pages were requested and in which order. Other collaborators are
 * proxies returning default values, or factories whose suppliers give null.
 */
package com.minonia.mobilecomponents.android.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.network.headers.DvHeaders;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinition;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistQuery;
import com.minonia.mobilecomponents.android.playlist.models.Playlists;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistsFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.CreatePlaylistTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.DeletePlaylistTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.FetchPlaylistsTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.PlaylistItemTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.PlaylistTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.UpdatePlaylistTaskFactory;
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import concurrency.ContextPool;
import kotlin.Unit;
import playlist.service.PlaylistService;
import retrofit2.Call;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Music: the playlists are listed a page at a time; an item on a page not yet loaded brings its page. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    /**
     * Dynamic proxy of the interface that sends every call to handler.
     */
    @SuppressWarnings("unchecked")
    private static <T> T standIn(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /**
     * Proxy answering false for boolean results, 0 for int results and null otherwise; a null
     * unboxed into a primitive result would throw.
     */
    private static <T> T inert(Class<T> type) {
        return standIn(type, (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                : method.getReturnType() == int.class ? (Object) 0 : null);
    }

    private final Logger log = inert(Logger.class);
    /**
     * The start value of each api call, in call order.
     */
    private final List<String> startsAsked = new ArrayList<>();
    /**
     * Assigned after the factory that reads it is built; the supplier reads this field at call
     * time, so it sees the service.
     */
    private PlaylistService service;

    /** The cloud's playlist list: page N of two holds the playlists "N-1" and "N-2", of 6 in all. */
    @SuppressWarnings("unchecked")
    private final PlayListApi api = standIn(PlayListApi.class, (proxy, method, args) -> {
        // Whichever api method is called, the handler casts the fourth argument to a map of query
        // parameters and reads start from it.
        String start = ((Map<String, String>) args[3]).get("start");
        startsAsked.add(start);
        PlaylistDefinition page = new PlaylistDefinition();
        // Six in all at two per page makes three pages, with start values 1, 2 and 3.
        page.setTotalCount("6");
        for (int i = 1; i <= 2; i++) {
            PlaylistDefinitionModel playlist = new PlaylistDefinitionModel();
            // Each name is the page start and the position on the page, so a returned item shows
            // which page it came from.
            playlist.setName(start + "-" + i);
            playlist.setType("music");
            playlist.setUri("https://localhost/playlist/" + start + "-" + i);
            page.getPlaylistDefinition().add(playlist);
        }
        // The Call answers only execute, with a successful response carrying the page; its other
        // methods return null.
        return standIn(Call.class, (p, m, a) -> "execute".equals(m.getName()) ? Response.success(page) : null);
    });

    @Test
    public void anItemOnAPageNotYetLoadedIsFetchedWithItsPage() {
        DvConfigurable dv = inert(DvConfigurable.class);
        DateConverter converter = inert(DateConverter.class);
        // Only the user URL and the headers are overridden; the constructor's inputs are all null.
        DvHeaders headers = new DvHeaders(null, null, null) {
            @Override public StringBuilder buildUserUrl() { return new StringBuilder("https://localhost/dv/user/u1"); }
            @Override public Map<String, String> buildHeaders() { return new HashMap<>(); }
        };
        // All twelve suppliers return null.
        ClientSyncManagerFactory clientSync = new ClientSyncManagerFactory(() -> null, () -> null, () -> null,
                () -> null, () -> null, () -> null, () -> null, () -> null, () -> null, () -> null, () -> null, () -> null);
        // Reads the service field lazily, since the service is created on the next line.
        PlaylistsFactory playlistsFactory = new PlaylistsFactory(() -> service);
        service = new PlaylistService(log, dv, () -> api, new ContextPool(), headers,
                new CreatePlaylistTaskFactory(() -> log, () -> api, () -> dv, () -> headers, () -> clientSync, () -> converter),
                new DeletePlaylistTaskFactory(() -> log, () -> api, () -> dv, () -> headers),
                new FetchPlaylistsTaskFactory(() -> api, () -> log, () -> dv, () -> headers, () -> clientSync,
                        () -> converter, () -> playlistsFactory),
                new UpdatePlaylistTaskFactory(() -> log, () -> api, () -> dv, () -> headers, () -> clientSync, () -> converter),
                new PlaylistTaskFactory(() -> log, () -> api, () -> dv, () -> headers, () -> clientSync, () -> converter),
                new PlaylistItemTaskFactory(() -> log, () -> api, () -> dv, () -> headers),
                new PlaylistUtil(log));

        List<Playlists> firstPage = new ArrayList<>();
        // The callback must have run by the time fetchPlaylists returns, or firstPage.get(0) below
        // throws.
        service.fetchPlaylists(new PlaylistQuery(1, 2, "name", false), 16L, (playlists, error) -> {
            firstPage.add(playlists);
            return Unit.INSTANCE;
        });
        Playlists playlists = firstPage.get(0);
        // A page size of 2 matches the api's pages, which is what maps an item index to a page.
        playlists.setPageSize(2);

        Object[] result = new Object[2];
        // Zero-based index 4 at two items per page is the first item of page 3 (4 = 2 × 2 + 0), so
        // the list must fetch start 3 and hand back 3-1.
        playlists.fetchPlaylist(4, (item, error) -> {
            result[0] = item;
            result[1] = error;
            return Unit.INSTANCE;
        });
        assertNull(result[1]);
        assertEquals("3-1", ((PlaylistItem) result[0]).getName());
        // Only pages 1 and 3 were requested: page 2 was skipped, and fetching the item did not
        // load page 1 again.
        assertEquals(List.of("1", "3"), startsAsked);
    }
}
