/*
 * Reports favorite counts to analytics in two ways. updateFavorites takes a list of favorite items
 * and counts them per file type with FileTypePredicate. For each type present it sends a timing
 * and an added or removed event, with firstSync picking the direction and sourceName optionally
 * tagging the source. reportInitialCount instead starts a thread that queries the sync manager for
 * favorites in four media categories and attaches a FavoriteCountCallback to each; that callback
 * sets a user property once its query loads. The preference listener triggers this initial report
 * once, after the initial-sync flag turns true.
 */
package app.favorites;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import app.analytics.AnalyticsTracker;
import app.asset.ContentSource;

import com.google.common.collect.Collections2;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.clientsync.matcher.ComparisonMatcher;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoritesAnalytics implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "AnalyticsFavorite";

    /**
     * Package-private because FavoriteCountCallback logs through it directly.
     */
    final Logger logger;
    protected List<DescriptionItem> favoriteItems;
    private String sourceName;
    /**
     * Set by updateFavorites before each report round: true sends increments and added events,
     * false sends decrements and removed events.
     */
    private boolean firstSync;

    private final Context context;
    private final AnalyticsTracker tracker;

    /**
     * Created once from the factory in the constructor and reused for every favorites query.
     */
    private ClientSyncManager syncManager;

    public FavoritesAnalytics(Logger logger, Context context, AnalyticsTracker tracker, ClientSyncManagerFactory factory)
    {
        this.favoriteItems = new ArrayList<>();

        this.logger = logger;
        this.context = context;
        this.tracker = tracker;
        this.syncManager = factory.create();
    }

    /**
     * Package-private static so the callbacks can call it; the count is stored as a decimal
     * string, so 7 becomes "7".
     */
    static void trackFavoriteEvent(FavoritesAnalytics favoritesAnalytics, String category, int favoritesCount) {
        favoritesAnalytics.tracker.setUserProperty(category, String.valueOf(favoritesCount));
    }

    /**
     * Counts the favoriteItems whose file type equals sourceId; a type with no matches sends
     * nothing. For example, three PICTURE items with firstSync true send a Photos Favorited timing
     * of 3 marked increment, plus an added event with Media Type Photo and Count 3.
     */
    private void reportFavoriteCount(String sourceId, String fileTypeCategory, String type) {
        long j = (long) Collections2.filter(this.favoriteItems, new FileTypePredicate(this, sourceId)).size();
        if (0 < j) {
            if (this.firstSync) {
                this.tracker.trackTiming(fileTypeCategory, j, "increment");
            } else {
                this.tracker.trackTiming(fileTypeCategory, j, "decrement");
            }
            int action = this.firstSync ? R.string.event_favourite_item_added : R.string.event_favourite_item_removed;
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("Media Type", type);
            params.put("Count", String.valueOf(j));
            // Source and Target are added together, and only when a source name has been set;
            // otherwise the event carries just type and count.
            if (this.sourceName != null) {
                params.put("Source", this.sourceName);
                params.put("Target", "N/A");
            }
            this.tracker.trackEvent(action, params);
        }
    }

    ContentSource queryFavorites(long mediaType)
    {
        // Builds a query on a single media type, with an empty second set and a matcher on the
        // FAVORITE field with value 1, and returns the sync manager's item source for it.
        Set<Long> filterBy = new HashSet<>();
        filterBy.add(mediaType);
        final ComparisonMatcher favoriteComparison = new ComparisonMatcher(Field2.FAVORITE, 1);
        return syncManager.getFolderItemSource(filterBy, Collections.emptySet(), favoriteComparison);
    }

    /**
     * Must be called for the initial-sync report to fire; the listener removes itself after
     * firing.
     */
    public void registerPreferenceListener() {
        this.context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    }

    public void reportInitialCount(boolean firstSync) {
        // Only starting the thread is guarded here, because exceptions thrown inside run() happen
        // on the new thread. The firstSync argument is only logged and does not change the field.
        try {
            logger.d(TAG, "setMediaFavoritesCountLocalyticsDashBoard is firstdatabase sync :%b ", Boolean.valueOf(firstSync));
            new FetchMediaFavoritesTask().start();
        } catch (Exception e) {
            logger.e(TAG, "exception during setMediaFavoritesCountLocalyticsDashBoard : %s ", e.getMessage());
        }
    }

    public void setSourceName(String source) {
        this.sourceName = source;
    }

    public void updateFavorites(List<DescriptionItem> favorites, boolean firstSync) {

        // An empty list returns before any state changes, so the earlier firstSync and
        // favoriteItems stay in place.
        if (favorites.isEmpty()) {
            return;
        }
        this.firstSync = firstSync;
        // The list is kept by reference, not copied, and reportFavoriteCount filters it.
        this.favoriteItems = favorites;
        // Each type is counted and reported on its own, in this order.
        reportFavoriteCount("PICTURE", "Photos Favorited", "Photo");
        reportFavoriteCount("MOVIE", "Videos Favorited", "Video");
        reportFavoriteCount("DOCUMENT", "Document Favorited", "Document");
        reportFavoriteCount("SONG", "Music Favorited", "Music");
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        // Acts only when this key is written as true; other keys or a false value are ignored.
        if ("initial_sync_finished".equals(key) && pref.getBoolean(key, false)) {
            reportInitialCount(true);
            // Unregistering makes the initial report run once per registration.
            this.context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        }
    }


    /**
     * Runs the four queries off the calling thread. It only attaches callbacks and then ends; the
     * reports happen later, when each source loads.
     */
    class FetchMediaFavoritesTask extends Thread {
        // Outer instance, used by the count callbacks
        final FavoritesAnalytics favoritesAnalytics = FavoritesAnalytics.this;

        @Override
        public void run(){
            logger.d(TAG, "FetchMediaFavoritesTaskFromValutDb", new Object[0]);
            // Each query is paired with the callback index that picks its label (0, 1, 2, then 3
            // for the default branch), and the returned source must be a
            // ClientSyncFolderItemSource or the cast throws.
            ContentSource photos = FavoritesAnalytics.this.queryFavorites(32);
            FavoriteCountCallback photosCallback = new FavoriteCountCallback(this, photos, 0);
            ((ClientSyncFolderItemSource) photos).setOnLoadedCallback(photosCallback);
            ContentSource videos = FavoritesAnalytics.this.queryFavorites(64);
            FavoriteCountCallback videosCallback = new FavoriteCountCallback(this, videos, 1);
            ((ClientSyncFolderItemSource) videos).setOnLoadedCallback(videosCallback);
            ContentSource music = FavoritesAnalytics.this.queryFavorites(16);
            FavoriteCountCallback musicCallback = new FavoriteCountCallback(this, music, 2);
            ((ClientSyncFolderItemSource) music).setOnLoadedCallback(musicCallback);
            ContentSource documents = FavoritesAnalytics.this.queryFavorites(4);
            FavoriteCountCallback documentsCallback = new FavoriteCountCallback(this, documents, 3);
            ((ClientSyncFolderItemSource) documents).setOnLoadedCallback(documentsCallback);
        }
    }

}
