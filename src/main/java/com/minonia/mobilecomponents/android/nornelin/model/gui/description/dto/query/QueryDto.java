/*
 * Base query that names a kind of item as a string, with a fixed set of type constants to choose
 * from. Its string form is "#" followed by the type, built by getContents, which subclasses can
 * override to add more. hashCode hashes that string and caches the result, while setTypeOfItem
 * marks the cache stale. equals compares types only, so any two queries of the same type are
 * equal. It is Serializable, with the cached hash excluded from the serialized form.
 */
package com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class QueryDto implements Serializable {
    public static final String TYPE_ALBUMS = "ALBUMS";
    public static final String TYPE_ALBUM_WITH_SPECIFIC_ARTIST = "ALBUM_WITH_SPECIFIC_ARTIST";
    public static final String TYPE_ALL = "ALL";
    public static final String TYPE_ARTISTS = "ARTISTS";
    public static final String TYPE_BROWSE_FOLDER = "BROWSE FOLDER";
    public static final String TYPE_CACHE = "_CACHE";
    public static final String TYPE_CALL_LOGS = "CALL_LOGS";
    public static final String TYPE_COLLECTIONS = "COLLECTIONS";
    public static final String TYPE_CONTACTS = "CONTACTS";
    public static final String TYPE_DOCUMENT = "DOCUMENT";
    public static final String TYPE_DOCUMENT_FAVORITES = "DOCUMENT_FAVORITES";
    public static final String TYPE_DOWNLOAD = "DOWNLOAD";
    public static final String TYPE_FAVORITES = "FAVORITES";
    public static final String TYPE_FOLDER = "FOLDER";
    public static final String TYPE_GALLERY = "GALLERY";
    public static final String TYPE_GALLERY_ALBUMS = "GALLERY_ALBUMS";
    public static final String TYPE_GALLERY_FAVORITES = "GALLERY_FAVORITES";
    public static final String TYPE_GALLERY_FLASHBACKS = "GALLERY_FLASHBACKS";
    public static final String TYPE_GALLERY_PRINT_FOLDER = "GALLERY_PRINT_FOLDER";
    public static final String TYPE_GALLERY_STORIES = "GALLERY_STORIES";
    public static final String TYPE_GALLERY_WITH_SPECIFIC_ALBUM = "GALLERY_WITH_SPECIFIC_ALBUM";
    public static final String TYPE_GENRES = "GENRES";
    public static final String TYPE_LAST_DOWNLOAD = "LAST_DOWNLOAD";
    public static final String TYPE_LAST_UPLOAD = "LAST_UPLOAD";
    public static final String TYPE_MESSAGES = "MESSAGES";
    public static final String TYPE_MOVIE = "MOVIE";
    public static final String TYPE_MOVIES_WITH_SPECIFIC_COLLECTION = "MOVIES_WITH_SPECIFIC_COLLECTION";
    public static final String TYPE_NOT_SUPPORTED = "NOT SUPPORTED";
    /**
     * The constant's name and its value differ, so code matching on the value must look for
     * "RECENT".
     */
    public static final String TYPE_ONLY_FILES = "RECENT";
    public static final String TYPE_PICTURE = "PICTURE";
    public static final String TYPE_PICTURES_WITH_SPECIFIC_ALBUM = "PICTURES_WITH_SPECIFIC_ALBUM";
    public static final String TYPE_PICTURE_ALBUMS = "PICTURE_ALBUMS";
    public static final String TYPE_PICTURE_FAVORITES = "PICTURE_FAVORITES";
    public static final String TYPE_PICTURE_ITEM = "PICTURE_ITEM";
    public static final String TYPE_PICTURE_ITEM_FROM_PLAYLIST = "PICTURE_ITEM_FROM_PLAYLIST";
    public static final String TYPE_PICTURE_PRINT_FOLDER = "PICTURE_PRINT_FOLDER";
    public static final String TYPE_PICTURE_SCREENSHOTS_ALBUM = "PICTURE_SCREENSHOTS_ALBUM";
    public static final String TYPE_PICTURE_WITH_SPECIFIC_ALBUM_SLECTED = "PICTURE_WITH_SPECIFIC_ALBUM_SELECTED";
    public static final String TYPE_PLAYLISTS = "PLAYLISTS";
    public static final String TYPE_PLAY_NOW_ITEM = "PLAY_NOW_ITEM";
    public static final String TYPE_REPOSITORY = "REPOSITORY";
    private static final String TYPE_SELECTED = "SELECTED";
    public static final String TYPE_SONG = "SONG";
    public static final String TYPE_SONG_ALBUM_ART = "SONG_ALBUM_ART";
    public static final String TYPE_SONG_FAVORITES = "SONG_FAVORITES";
    public static final String TYPE_SONG_GROUP = "SONG_GROUP";
    public static final String TYPE_SONG_WITH_SPECIFIC_ALBUM = "SONG_WITH_SPECIFIC_ALBUM";
    public static final String TYPE_SONG_WITH_SPECIFIC_ARTIST = "SONG_WITH_SPECIFIC_ARTIST";
    public static final String TYPE_SONG_WITH_SPECIFIC_GENRE = "SONG_WITH_SPECIFIC_GENRE";
    public static final String TYPE_SONG_WITH_SPECIFIC_PLAYLIST = "SONG_WITH_SPECIFIC_PLAYLIST";
    public static final String TYPE_SONG_WITH_SPECIFIC_PLAYLIST_SELECTED = "SONG_WITH_SPECIFIC_PLAYLIST_SELECTED";
    /**
     * Unlike most constants here, this value and the next one keep the TYPE_ prefix inside the
     * string itself.
     */
    public static final String TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES = "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES";
    public static final String TYPE_STORY_WITH_SPECIFIC_SCENES = "TYPE_STORY_WITH_SPECIFIC_SCENES";
    public static final String TYPE_SUFFIX_PREVIEW = "_PREVIEW";
    public static final String TYPE_VIDEO_FAVORITES = "VIDEO_FAVORITES";
    public static final String TYPE_VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED = "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED";
    private static final long serialVersionUID = 1;
    /**
     * Transient, so after deserialization it reads 0. needsRehash is final and serialized, so it
     * may arrive false; hashCode then recomputes because the cached value is 0.
     */
    protected transient volatile int hashCode;
    private String mTypeOfItem;
    /**
     * Starts true so the first hashCode call computes the hash instead of returning the initial 0.
     */
    protected final AtomicBoolean needsRehash = new AtomicBoolean(true);

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof QueryDto) {
            // TextUtils.equals counts two null types as equal, so two queries that never had a
            // type set compare equal.
            return TextUtils.equals(this.mTypeOfItem, ((QueryDto) obj).mTypeOfItem);
        }
        // For an argument that is not a QueryDto this reaches Object's identity check, which
        // always yields false here because such an argument cannot be this object.
        return super.equals(obj);
    }

    /**
     * capacity only presizes the builder, and longer output still grows it; whatever an override
     * appends also flows into toString and the cached hash.
     */
    protected StringBuilder getContents(int capacity) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append('#');
        // Null and empty types both yield just "#", so they print and hash the same.
        if (!TextUtils.isEmpty(this.mTypeOfItem)) {
            sb.append(this.mTypeOfItem);
        }
        return sb;
    }

    public String getTypeOfItem() {
        return this.mTypeOfItem;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // compareAndSet swaps the flag from true to false atomically, so the first call after
        // setTypeOfItem recomputes; the check for 0 also recomputes after deserialization clears
        // the field, or when the string's own hash is 0. Example: for type ALL, toString gives
        // "#ALL" and the cached value is "#ALL".hashCode().
        if (this.needsRehash.compareAndSet(true, false) || this.hashCode == 0) {
            this.hashCode = toString().hashCode();
        }
        return this.hashCode;
    }

    public void setTypeOfItem(String typeOfItem) {
        // Marks the cached hash stale so the next hashCode call rebuilds it from the new type.
        this.needsRehash.set(true);
        this.mTypeOfItem = typeOfItem;
    }

    @Override // java.lang.Object
    public String toString() {
        return getContents(64).toString();
    }
}
