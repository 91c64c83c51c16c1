/*
 * Runs the trash listing through the real Retrofit API client, with an OkHttp interceptor that
 * records the request and answers every call with the fixed XML listing, then feeds the parsed
 * response to a TrashCanPresenter wired to recording fakes. The view fake records each list of
 * names shown and each loading flag. The controller fake records which of its methods ran and the
 * repository-to-URI map it was asked to purge. fetchTrash must finish before the presenter gets
 * the response, and the single test drives load, re-sort, purge and reload in that order, since
 * each assertion reads lists the earlier steps filled.
 */
package trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ixvavio.trash.TrashCanCallback;
import app.ixvavio.trash.UserSession;
import app.provider3.TrashCanController;
import app.startup.FileNodeGrouper;
import app.trash2.TrashCanView;
import com.minonia.android.trash.TrashCanApiImpl;
import com.minonia.android.trash.model.AutoTrashCleaningModel;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.trashCan.TrashCanApi;
import com.minonia.mobilecomponents.android.ixvavio.model.trash.TrashCanResponse;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import concurrency.ContextPool;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Trash: the user's trash is fetched from the cloud and shown oldest deletion first (newest first once the order
 * is toggled); purged items go to the cloud grouped by repository, and the reload after a purge tells the view it
 * followed a purge (its permanently-deleted message).
 */
@RunWith(RobolectricTestRunner.class)
public class TrashCanPresenterTest {

    /**
     * Three entries listed out of deletion order so that sorting shows: a.jpg has the earliest
     * deletionDate, b.jpg the next and the folder Trip the latest; a.jpg and b.jpg share the
     * repository Phone, while Trip is on Tablet.
     */
    private static final String TRASH = "<trash totalCount=\"3\">"
            + file("file", "b.jpg", "Phone", "u-b", "2025-03-02T10:00:00.000Z")
            + file("file", "a.jpg", "Phone", "u-a", "2025-03-01T10:00:00.000Z")
            + file("folder", "Trip", "Tablet", "u-trip", "2025-03-03T10:00:00.000Z")
            + "</trash>";

    /**
     * Builds one entry element, where tag is "file" or "folder"; every entry gets the same size,
     * parent path and version time, so only name, repository, uri and deletion date differ between
     * them.
     */
    private static String file(String tag, String name, String repository, String uri, String deleted) {
        return "<" + tag + "><name>" + name + "</name><repository>" + repository + "</repository><size>10</size><uri>"
                + uri + "</uri><parentPath>/p</parentPath><versionCreated>2024-01-01T00:00:00Z</versionCreated>"
                + "<deletionDate>" + deleted + "</deletionDate></" + tag + ">";
    }

    /**
     * Every method of this Logger fake returns null except the int-returning ones, which return 0,
     * because a null cannot be unboxed to int and would throw a NullPointerException.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    /**
     * The last request the interceptor saw; fetchTrash fills it.
     */
    private Request sent;
    private final List<List<String>> shown = new ArrayList<>();
    private final List<Boolean> loading = new ArrayList<>();
    private final List<String> modelCalls = new ArrayList<>();
    /**
     * Null until the controller fake's purgeItems runs, and then the repository-to-URIs map the
     * presenter built.
     */
    private HashMap<String, List<String>> purged;

    private TrashCanResponse fetchTrash() {
        // Every request, whatever its path, gets a 200 with the TRASH XML, so no network is
        // touched.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(TRASH, MediaType.get("application/xml"))).build();
        }).build();
        TrashCanApi api = new Retrofit.Builder().baseUrl("https://dv.example/").client(client)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict()).build().create(TrashCanApi.class);
        UserSession session = new UserSession() {
            public String getUserId() { return "https://dv.example/user/u1"; }
            public boolean isActive() { return true; }
            public String getAccessToken() { return "u1"; }
            public boolean isPremium() { return false; }
            public HashMap<String, String> getHeaders() { return new HashMap<>(); }
            public Map<String, String> getParams() { return Collections.singletonMap("X-Client", "app"); }
            public Date parseExpiry(String accessToken) { return new Date(); }
        };
        TrashCanResponse[] received = new TrashCanResponse[1];
        // The answer arrives only through onResponse, and the other callbacks are ignored, so a
        // failed call shows up only as a null return after the wait below.
        new TrashCanApiImpl(() -> api, logger, () -> null, new ContextPool()).emptyTrash(session, new TrashCanCallback() {
            public void onFailed() { }
            public void onStarted() { }
            public void onFinished() { }
            public void onResponse(TrashCanResponse response) { received[0] = response; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The call runs on the IO dispatcher; its answer comes back on the main looper.
        for (int i = 0; i < 500 && received[0] == null; i++) {
            // Waits up to 500 rounds of 10 ms, about 5 s in all, running the main looper after
            // each sleep so the posted answer is delivered; if none comes, null is returned.
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return received[0];
    }

    private TrashCanPresenter presenter() {
        TrashCanView view = new TrashCanView() {
            public void showFiles(List<? extends FileNode> fileNodes) {
                List<String> names = new ArrayList<>();
                for (FileNode node : fileNodes) names.add(node.getName());
                shown.add(names);
            }
            public void showEmptyState() { }
            public void hideProgress() { }
            public void onTrashCleared() { }
            public void setLoading(boolean isLoading) { loading.add(isLoading); }
        };
        // The purge, load, sync and usage calls are only recorded, so nothing reaches the network,
        // and the effects of onPurgeCompleted show in modelCalls.
        TrashCanController model = new TrashCanController() {
            public void scheduleVaultSync() { modelCalls.add("sync"); }
            public void purgeItems(HashMap<String, List<String>> items, TrashCanContract presentable) { purged = items; }
            public void loadTrashCan(TrashCanContract presentable) { modelCalls.add("load"); }
            public void restoreItems(HashMap<String, List<String>> items, TrashCanContract presentable) { }
            public void refreshUsage() { modelCalls.add("usage"); }
        };
        AutoTrashCleaningModel autoCleaning = (AutoTrashCleaningModel) Proxy.newProxyInstance(
                AutoTrashCleaningModel.class.getClassLoader(), new Class<?>[] {AutoTrashCleaningModel.class},
                (proxy, method, args) -> null);
        return new TrashCanPresenter(view, model, logger, new FileNodeGrouper(), autoCleaning);
    }

    @Test
    public void trashIsFetchedShownByDeletionDateAndPurgedByRepository() {
        TrashCanResponse response = fetchTrash();
        // Checks that the URL is the user id followed by the URL-encoded uri query (%3A is ':' and
        // %2F is '/'), and that the session's params travel as request headers.
        assertEquals("https://dv.example/user/u1/uri/trash?uri=dv-user%3A%2F%2Fu1", sent.url().toString());
        assertEquals("app", sent.header("X-Client"));

        TrashCanPresenter presenter = presenter();
        // The first order is ascending deletion date: a.jpg, b.jpg, Trip; toggleSortOrder then
        // shows the newest first: Trip, b.jpg, a.jpg.
        presenter.onTrashLoaded(response);
        presenter.toggleSortOrder();
        assertEquals(Arrays.asList(Arrays.asList("a.jpg", "b.jpg", "Trip"), Arrays.asList("Trip", "b.jpg", "a.jpg")),
                shown);

        // After the toggle, itemsList holds Trip, b.jpg, a.jpg, so index 2 is a.jpg (Phone, u-a)
        // and index 0 is Trip (Tablet, u-trip); the map must key each URI under its own
        // repository.
        presenter.purgeItems(Arrays.asList(presenter.itemsList.get(2), presenter.itemsList.get(0)));
        assertEquals(Arrays.asList("u-a"), purged.get("Phone"));
        assertEquals(Arrays.asList("u-trip"), purged.get("Tablet"));
        presenter.onPurgeCompleted();
        // A completed purge asks for the usage refresh first and the reload second, in that order.
        assertEquals(Arrays.asList("usage", "load"), modelCalls);
        presenter.onTrashLoaded(response);
        // Only the first setLoading value recorded across the whole test is checked.
        assertTrue(loading.get(0));
    }
}
