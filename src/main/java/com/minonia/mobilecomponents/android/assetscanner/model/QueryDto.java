/*
 * Serializable query key that identifies a media query by album, artist, title, collection, genre
 * and item type, with extra flags that control how the query runs. getContents joins the six
 * identifying fields into '#'-separated text, which toString returns and hashCode hashes, and
 * equals compares the same six fields. The hash is cached in a transient field and rebuilt lazily:
 * every identifying setter raises needsRehash, and the next hashCode call clears it and
 * recomputes. Subclasses extend the key by appending to getContents and share these cache fields.
 */
package com.minonia.mobilecomponents.android.assetscanner.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Convenience class used as a query key.
 */
public class QueryDto implements Serializable {

    /**
     * Item-type values stored in typeOfItem. Because the type is part of the key, queries that
     * differ only in type are unequal and hash apart.
     */
    public static final String TYPE_PICTURE = "PICTURE";
    public static final String TYPE_DOCUMENT = "DOCUMENT";
    public static final String TYPE_MOVIE = "MOVIE";
    public static final String TYPE_GALLERY = "GALLERY";
    public static final String TYPE_PICTURE_ITEM = "PICTURE_ITEM";
    public static final String TYPE_PICTURE_ITEM_FROM_PLAYLIST = "PICTURE_ITEM_FROM_PLAYLIST";

    // Music types
    public static final String TYPE_ARTISTS = "ARTISTS";
    public static final String TYPE_ALBUMS = "ALBUMS";
    public static final String TYPE_GENRES = "GENRES";
    public static final String TYPE_SONG = "SONG";
    public static final String TYPE_PLAYLISTS = "PLAYLISTS";
    public static final String TYPE_ALBUM_WITH_SPECIFIC_ARTIST = "ALBUM_WITH_SPECIFIC_ARTIST";
    public static final String TYPE_SONG_WITH_SPECIFIC_ARTIST = "SONG_WITH_SPECIFIC_ARTIST";
    public static final String TYPE_SONG_GROUP = "SONG_GROUP";
    public static final String TYPE_SONG_WITH_SPECIFIC_ALBUM = "SONG_WITH_SPECIFIC_ALBUM";
    public static final String TYPE_SONG_WITH_SPECIFIC_GENRE = "SONG_WITH_SPECIFIC_GENRE";
    public static final String TYPE_SONG_WITH_SPECIFIC_PLAYLIST = "SONG_WITH_SPECIFIC_PLAYLIST";

    private String albumName;
    private String artistName;
    private String title;
    private String collectionName;
    private String genreName;
    private String typeOfItem;
    /**
     * Starts at -1 until set, and it is not part of the key.
     */
    private int maxAllowedConcurrentQueries = -1;
    private boolean quietQuery;
    private boolean allowedCancelQuery;
    protected boolean isForObtaZo;
    protected boolean isForPrivateRepo;
    /**
     * Transient, so a deserialized object starts at 0, which forces a rebuild on the first
     * hashCode call. It is volatile so that other threads see the cached value.
     */
    protected transient volatile int hashCode;
    /**
     * Starts true so that the first hashCode call builds the key. Key-field setters set it and
     * hashCode clears it.
     */
    protected final AtomicBoolean needsRehash = new AtomicBoolean(true);

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Only the six identifying fields count, not the flags or the concurrency limit, and
        // TextUtils.equals treats null and an empty string as different.
        if (obj instanceof QueryDto) {
            final QueryDto hk = (QueryDto) obj;
            if (!TextUtils.equals(this.albumName, hk.albumName)) {
                return false;
            }
            if (!TextUtils.equals(this.artistName, hk.artistName)) {
                return false;
            }
            if (!TextUtils.equals(this.title, hk.title)) {
                return false;
            }
            if (!TextUtils.equals(this.collectionName, hk.collectionName)) {
                return false;
            }
            if (!TextUtils.equals(this.genreName, hk.genreName)) {
                return false;
            }
            return TextUtils.equals(this.typeOfItem, hk.typeOfItem);
        }
        // For any non-QueryDto, including null, this falls back to Object identity, which yields
        // false.
        return super.equals(obj);
    }

    /**
     * @return the albumName
     */
    public String getAlbumName() {
        return albumName;
    }

    /**
     * @return the allowedCancelQuery
     */
    public boolean getAllowedCancelQuery() {
        return allowedCancelQuery;
    }

    /**
     * @return the artistName
     */
    public String getArtistName() {
        return artistName;
    }

    /**
     * @return the collectionName
     */
    public String getCollectionName() {
        return collectionName;
    }

    /**
     * Writes a '#' before each of the six fields and appends a field only when it is non-empty, so
     * the text always holds six '#' characters. With only typeOfItem set to "SONG" it yields
     * "######SONG".
     */
    protected StringBuilder getContents(final int p_init_capacity) {
        final StringBuilder builder = new StringBuilder(p_init_capacity);
        builder.append('#');
        if (!TextUtils.isEmpty(albumName)) {
            builder.append(albumName);
        }
        builder.append('#');
        if (!TextUtils.isEmpty(artistName)) {
            builder.append(artistName);
        }
        builder.append('#');
        if (!TextUtils.isEmpty(title)) {
            builder.append(title);
        }
        builder.append('#');
        if (!TextUtils.isEmpty(collectionName)) {
            builder.append(collectionName);
        }
        builder.append('#');
        if (!TextUtils.isEmpty(genreName)) {
            builder.append(genreName);
        }
        builder.append('#');
        if (!TextUtils.isEmpty(typeOfItem)) {
            builder.append(typeOfItem);
        }
        return builder;
    }

    /**
     * @return the genreName
     */
    public String getGenreName() {
        return genreName;
    }

    public int getMaxAllowedConcurrentQueries() {
        return maxAllowedConcurrentQueries;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the typeOfItem
     */
    public String getTypeOfItem() {
        return typeOfItem;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Recomputes when the flag was set, clearing it atomically, or when nothing is cached. A
        // hash that really equals 0 is therefore recomputed on every call.
        if (needsRehash.compareAndSet(true, false) || hashCode == 0) {
            // toString is overridable, so a subclass that changes it also changes this hash.
            hashCode = toString().hashCode();
        }
        return hashCode;
    }

    public boolean isQuietQuery() {
        return quietQuery;
    }

    /**
     * @param albumName the albumName to set
     */
    public void setAlbumName(String albumName) {
        needsRehash.set(true);
        this.albumName = albumName;
    }

    /**
     * @param allowedCancelQuery the allowedCancelQuery to set
     */
    public void setAllowedCancelQuery(boolean allowedCancelQuery) {
        // allowedCancelQuery, maxAllowedConcurrentQueries and quietQuery are outside the key, so
        // their setters leave the cached hash alone.
        this.allowedCancelQuery = allowedCancelQuery;
    }

    /**
     * @param artistName the artistName to set
     */
    public void setArtistName(String artistName) {
        needsRehash.set(true);
        this.artistName = artistName;
    }

    /**
     * @param collectionName the collectionName to set
     */
    public void setCollectionName(String collectionName) {
        needsRehash.set(true);
        this.collectionName = collectionName;
    }

    /**
     * @param genreName the genreName to set
     */
    public void setGenreName(String genreName) {
        needsRehash.set(true);
        this.genreName = genreName;
    }

    public void setMaxAllowedConcurrentQueries(int pMaxAllowedConcurrentQueries) {
        maxAllowedConcurrentQueries = pMaxAllowedConcurrentQueries;
    }

    public void setQuietQuery(boolean pQuietQuery) {
        quietQuery = pQuietQuery;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        needsRehash.set(true);
        this.title = title;
    }

    /**
     * @param typeOfItem the typeOfItem to set
     */
    public void setTypeOfItem(String typeOfItem) {
        needsRehash.set(true);
        this.typeOfItem = typeOfItem;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return getContents(64).toString();
    }

}
