/*
 * Reacts to one favorites query finishing loading: when the load succeeds it logs the source's
 * current count and stores it as an analytics user property for one media kind. The kind comes
 * from mediaType, and the owner task supplies the FavoritesAnalytics instance to report through.
 * countResult is the same source the callback is attached to, so the count read is that query's
 * own.
 */
package app.favorites;

import app.asset.ContentSource;
import kotlin.jvm.functions.Function2;

public final class FavoriteCountCallback implements Function2 {
    /**
     * Selects the label: 0 photos, 1 videos, 2 music, and any other value documents, so the task's
     * index 3 lands in the default branch.
     */
    public final int mediaType;
    public final FavoritesAnalytics.FetchMediaFavoritesTask owner;
    public final ContentSource countResult;

    @Override
    public final Object invoke(Object result, Object failure) {
        switch (this.mediaType) {
            case 0: {
                FavoritesAnalytics.FetchMediaFavoritesTask task = this.owner;
                ContentSource source = this.countResult;
                // The result must be a non-null Boolean; unboxing null would throw
                // NullPointerException before anything is reported.
                boolean loaded = (Boolean) result;
                Throwable error = (Throwable) failure;
                // A false result reports nothing and leaves the property unchanged.
                if (loaded) {
                    FavoritesAnalytics favoritesAnalytics = task.favoritesAnalytics;
                    // For a loaded source whose getCount() is 5, this logs PHOTOS_FAVORITED=5 and
                    // sets the Photos Favorited property to "5".
                    favoritesAnalytics.logger.d("AnalyticsFavorite", "PHOTOS_FAVORITED=%d", source.getCount());
                    FavoritesAnalytics.trackFavoriteEvent(task.favoritesAnalytics, "Photos Favorited", source.getCount());
                }
                break;
            }
            case 1: {
                FavoritesAnalytics.FetchMediaFavoritesTask task = this.owner;
                ContentSource source = this.countResult;
                boolean loaded = (Boolean) result;
                Throwable error = (Throwable) failure;
                if (loaded) {
                    FavoritesAnalytics favoritesAnalytics = task.favoritesAnalytics;
                    favoritesAnalytics.logger.d("AnalyticsFavorite", "VIDEOS_FAVORITED=%d", source.getCount());
                    FavoritesAnalytics.trackFavoriteEvent(task.favoritesAnalytics, "Videos Favorited", source.getCount());
                }
                break;
            }
            case 2: {
                FavoritesAnalytics.FetchMediaFavoritesTask task = this.owner;
                ContentSource source = this.countResult;
                boolean loaded = (Boolean) result;
                Throwable error = (Throwable) failure;
                if (loaded) {
                    FavoritesAnalytics favoritesAnalytics = task.favoritesAnalytics;
                    favoritesAnalytics.logger.d("AnalyticsFavorite", "MUSIC_FAVORITED=%d", source.getCount());
                    FavoritesAnalytics.trackFavoriteEvent(task.favoritesAnalytics, "Music Favorited", source.getCount());
                }
                break;
            }
            default: {
                FavoritesAnalytics.FetchMediaFavoritesTask task = this.owner;
                ContentSource source = this.countResult;
                boolean loaded = (Boolean) result;
                Throwable error = (Throwable) failure;
                if (loaded) {
                    FavoritesAnalytics favoritesAnalytics = task.favoritesAnalytics;
                    favoritesAnalytics.logger.d("AnalyticsFavorite", "DOCUMENT_FAVORITED=%d", source.getCount());
                    FavoritesAnalytics.trackFavoriteEvent(task.favoritesAnalytics, "Document Favorited", source.getCount());
                }
                break;
            }
        }
        // Always returns null, so callers get no value back.
        return null;
    }

    /**
     * Arguments come as owner, source, then index, the order the fetch task passes them.
     */
    public FavoriteCountCallback(FavoritesAnalytics.FetchMediaFavoritesTask owner, ContentSource countResult, int mediaType) {
        this.mediaType = mediaType;
        this.owner = owner;
        this.countResult = countResult;
    }
}
