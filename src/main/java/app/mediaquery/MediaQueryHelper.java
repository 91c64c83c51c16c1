/*
 * Resolves MediaStore audio content URIs for an artist's albums, a genre's members and a
 * playlist's members, and tells song queries apart. Every base URI comes from the StorageLocator;
 * when it returns null, the methods return null instead of building a path. The name-based lookups
 * scan the whole artists or genres table for an exact match, always close the cursor, then append
 * the found id and a fixed suffix.
 */
package app.mediaquery;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.minonia.mobilecomponents.android.assetscanner.model.QueryDto;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

public class MediaQueryHelper {
    /**
     * Source of the base content URI for each MediaStore table class; a null answer makes every
     * lookup here return null.
     */
    private final StorageLocator storage;

    public MediaQueryHelper(StorageLocator storage) {
        this.storage = storage;
    }

    /**
     * @param cursor cursor to be closed
     */
    public void closeCursor(Cursor cursor) {
        // Null and already-closed cursors are skipped, so a second call, or a call on a null query
        // result, does nothing.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * @param cursors cursors to be closed
     */
    public void closeCursors(Cursor[] cursors) {
        // The array itself must not be null; null entries inside it are skipped by closeCursor.
        for (Cursor c : cursors) {
            closeCursor(c);
        }
    }

    /**
     * Returns the albums URI of the first artist whose name equals the argument exactly, including
     * case. It returns null if the table URI is missing, the query returns null or no name
     * matches. A null artist throws NullPointerException once a row is read.
     */
    @SuppressLint("Range")
    public Uri getArtistAlbumsUri(Context context, String artist) {
        Uri artistsUri = this.storage.getContentUri(MediaStore.Audio.Artists.class);
        if (artistsUri == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[] { MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists._ID };

        String artistId = null;
        Cursor cursor = resolver.query(artistsUri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs and artistId stays null.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (artist.equals(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)))) {
                    artistId = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
                    break;
                }
                cursor.moveToNext();
            }
        } finally {
            // Runs even if getColumnIndexOrThrow throws for a missing column, so the cursor is not
            // left open.
            closeCursor(cursor);
        }
        if (artistId == null) {
            return null;
        }
        // For base URI B and artist id 42, the result is B/42/albums.
        return Uri.parse(artistsUri.toString() + "/" + artistId + "/albums");
    }

    /**
     * Same scan as the artist lookup, but matched on the genre name and returning B/<id>/members.
     */
    @SuppressLint("Range")
    public Uri getGenreMembersUriByName(Context context, String genre) {
        Uri genresUri = this.storage.getContentUri(MediaStore.Audio.Genres.class);
        if (genresUri == null) {
            return null;
        }
        String[] projection = new String[] { MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME };
        ContentResolver resolver = context.getContentResolver();
        String genreId = null;
        Cursor cursor = resolver.query(genresUri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (genre.equals(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME)))) {
                    genreId = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Genres._ID));
                    break;
                }
                cursor.moveToNext();
            }
        } finally {
            closeCursor(cursor);
        }
        if (genreId == null) {
            return null;
        }

        return Uri.parse(genresUri.toString() + "/" + genreId + "/members");
    }

    /**
     * No query is made: the id is appended as given, so an id with no matching genre still yields
     * a URI.
     */
    public Uri getGenreMembersUri(String genreId) {
        Uri genresUri = this.storage.getContentUri(MediaStore.Audio.Genres.class);
        if (genresUri != null) {
            return Uri.parse(genresUri.toString() + "/" + genreId + "/members");
        }
        return null;
    }

    /**
     * The members URI of a MediaStore playlist on the storage's audio volume, the fallback when
     * the external playlists URI gives nothing.
     */
    public Uri getPlaylistMembersUri(String playlistId) {
        Uri playlistsUri = this.storage.getContentUri(MediaStore.Audio.Playlists.class);
        if (playlistsUri != null) {
            return Uri.parse(playlistsUri.toString() + "/" + playlistId + "/members");
        }
        return null;
    }

    /**
     * True for SONG and the four SONG_WITH_SPECIFIC_ variants. A null item type gives false, but a
     * null query throws.
     */
    public boolean isSongQuery(QueryDto query) {
        return ("SONG".equals(query.getTypeOfItem()) || "SONG_WITH_SPECIFIC_ALBUM".equals(query
                .getTypeOfItem()))
                || ("SONG_WITH_SPECIFIC_ARTIST".equals(query.getTypeOfItem()))
                || ("SONG_WITH_SPECIFIC_GENRE".equals(query.getTypeOfItem()))
                || "SONG_WITH_SPECIFIC_PLAYLIST".equals(query.getTypeOfItem());
    }
}
