/*
 * Carries an event name, a long id, an integer index and a string payload, mapped by Gson to the
 * JSON keys event, id, chunk_index and message, and copied through an Android Parcel via CREATOR.
 * Its event and id fields use the same JSON keys as ChunkMessage. Setters return this for
 * chaining.
 */
package com.pelvatix.smartview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChunkPartMessage implements Parcelable
{
    @SerializedName( "event" )
    private String mEvent;
    @SerializedName( "id" )
    private long mId;
    /**
     * Stays 0 until set or parsed.
     */
    @SerializedName( "chunk_index" )
    private int mIndex;
    @SerializedName( "message" )
    private String mMessage;

    public ChunkPartMessage()
    {
    }

    public String getEvent() { return mEvent; }

    public long getId() { return mId; }

    public int getIndex() { return mIndex; }

    public String getMessage() { return mMessage; }

    public ChunkPartMessage setEvent( final String event )
    {
        mEvent = event;
        return this;
    }

    public ChunkPartMessage setId( final long id )
    {
        mId = id;
        return this;
    }

    public ChunkPartMessage setIndex( final int index )
    {
        mIndex = index;
        return this;
    }

    public ChunkPartMessage setMessage( final String message )
    {
        mMessage = message;
        return this;
    }

    @Override
    public void writeToParcel( Parcel parcel, final int flags )
    {
        parcel.writeString( mEvent );
        parcel.writeLong( mId );
        parcel.writeInt( mIndex );
        parcel.writeString( mMessage );
    }

    /**
     * Reads string, long, int, string in the same order writeToParcel writes them; both lists must
     * be kept in step, because a Parcel is read by position, not by name.
     */
    protected ChunkPartMessage( final Parcel in )
    {
        mEvent   = in.readString();
        mId      = in.readLong();
        mIndex   = in.readInt();
        mMessage = in.readString();
    }

    @Override public int describeContents() { return 0; }

    public static final Parcelable.Creator< ChunkPartMessage > CREATOR =
            new Parcelable.Creator< ChunkPartMessage >()
            {
                @Override public ChunkPartMessage createFromParcel( final Parcel in )
                {
                    return new ChunkPartMessage( in );
                }

                @Override public ChunkPartMessage[] newArray( final int size )
                {
                    return new ChunkPartMessage[size];
                }
            };
}
