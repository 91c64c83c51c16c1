/*
 * Describes one media item (type, url, duration, title, artist, thumbnail, album, mime and exif
 * value) with Gson JSON keys and Android Parcel support. Setters return this for chaining.
 * getLength sums the text lengths of the fields through three private overloads, with MediaType
 * supplying the length of its own name. Message holds one of these as its media and a list of them
 * as slides.
 */
package com.pelvatix.smartview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaDescription implements Parcelable
{
    @SerializedName( "type" )
    private MediaType mMediaType;
    @SerializedName( "url" )
    private String    mUrl;
    @SerializedName( "duration" )
    private long      mDuration;
    @SerializedName( "title" )
    private String    mTitle;
    @SerializedName( "artist" )
    private String    mArtist;
    @SerializedName( "thumbnail" )
    private String    mThumbnail;
    @SerializedName( "album" )
    private String    mAlbum;
    @SerializedName( "mime" )
    private String    mMime;
    /**
     * Boxed so it can be null: an unset exif stays null in JSON and through the Parcel, which uses
     * writeValue and readValue for it.
     */
    @SerializedName( "exif" )
    private Integer   mExif;


    public MediaDescription()
    {
    }

    public String getAlbum()
    {
        return mAlbum;
    }

    public String getArtist()
    {
        return mArtist;
    }

    public long getDuration()
    {
        return mDuration;
    }

    public int getExif()
    {
        return mExif;
    }

    /**
     * Adds the name length of the media type, the lengths of the six strings (null counts as 0),
     * the decimal digits of duration, the digits of exif and a fixed 100. Example: VIDEO (5), a
     * 20-character url, every other string null, duration 0 (1) and exif 6 (1) gives 5+20+1+1+100
     * = 127.
     */
    public int getLength()
    {
        return mMediaType.length()
               + getLength( mUrl )
               + getLength( mTitle )
               + getLength( mArtist )
               + getLength( mAlbum )
               + getLength( mThumbnail )
               + getLength( mMime )
               + getLength( Long.valueOf( mDuration ) )
               + getLength( mExif ) + 100;
    }

    public MediaType getMediaType()
    {
        return mMediaType;
    }

    public String getMime()
    {
        return mMime;
    }

    public String getThumbnail()
    {
        return mThumbnail;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public MediaDescription setAlbum( final String album )
    {
        mAlbum = album;
        return this;
    }

    public MediaDescription setArtist( final String artist )
    {
        mArtist = artist;
        return this;
    }

    public MediaDescription setDuration( final long duration )
    {
        mDuration = duration;
        return this;
    }

    public MediaDescription setExif( final int exif )
    {
        mExif = exif;
        return this;
    }

    public MediaDescription setMediaType( final MediaType mediaType )
    {
        mMediaType = mediaType;
        return this;
    }

    public MediaDescription setMime( final String mime )
    {
        mMime = mime;
        return this;
    }

    public MediaDescription setThumbnail( final String thumbnail )
    {
        mThumbnail = thumbnail;
        return this;
    }

    public MediaDescription setTitle( final String title )
    {
        mTitle = title;
        return this;
    }

    public MediaDescription setUrl( final String url )
    {
        mUrl = url;
        return this;
    }

    @Override public void writeToParcel( Parcel parcel, final int flags )
    {
        // Type is written as its ordinal, or -1 for null, and read back through
        // MediaType.values().
        parcel.writeInt( mMediaType == null ? -1 : mMediaType.ordinal() );
        parcel.writeString( mUrl );
        parcel.writeLong( mDuration );
        parcel.writeString( mTitle );
        parcel.writeString( mArtist );
        parcel.writeString( mThumbnail );
        parcel.writeString( mAlbum );
        parcel.writeString( mMime );
        parcel.writeValue( mExif );
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, url, duration, title, artist,
     * thumbnail, album, mime, exif.
     */
    protected MediaDescription( final Parcel in )
    {
        final int temp = in.readInt();
        mMediaType = temp == -1 ? null : MediaType.values()[ temp ];
        mUrl = in.readString();
        mDuration = in.readLong();
        mTitle = in.readString();
        mArtist = in.readString();
        mThumbnail = in.readString();
        mAlbum = in.readString();
        mMime = in.readString();
        mExif = ( Integer ) in.readValue( Integer.class.getClassLoader() );
    }

    @Override public int describeContents() { return 0; }

    public static final Parcelable.Creator< MediaDescription > CREATOR =
            new Parcelable.Creator< MediaDescription >()
            {
                @Override public MediaDescription createFromParcel( final Parcel in )
                {
                    return new MediaDescription( in );
                }

                @Override public MediaDescription[] newArray( final int size )
                {
                    return new MediaDescription[size];
                }
            };

    private int getLength( final String value )
    {
        return value == null
               ? 0
               : value.length();
    }

    /**
     * The boxed duration is never null here, so the result is its digit count including any minus
     * sign, for example 4 for 1500 or 2 for -5.
     */
    private int getLength( final Long value )
    {
        return String.valueOf( value ).length();
    }

    /**
     * String.valueOf on a null Integer yields the text null, so an unset exif adds 4 to getLength.
     */
    private int getLength( final Integer value )
    {
        return String.valueOf( value ).length();
    }

    public enum MediaType
    {
        VIDEO,
        THUMBNAIL,
        AUDIO,
        PICTURE;

        /**
         * Relies on toString returning name(), so for example PICTURE gives 7.
         */
        public int length()
        {
            return toString().length();
        }

        @Override public String toString()
        {
            return name();
        }
    }
}
