/*
 * Carries an event name, a long id and an integer count, mapped by Gson to the JSON keys event, id
 * and chunk_count, and copied through an Android Parcel via CREATOR. Setters return this, so a
 * message can be built in one chained expression.
 */
package com.pelvatix.smartview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChunkMessage implements Parcelable
{
    @SerializedName( "event" )
    private String mEvent;
    @SerializedName( "id" )
    private long mId;
    /**
     * Stays 0 until set or parsed, as does the id.
     */
    @SerializedName( "chunk_count" )
    private int mCount;

    public ChunkMessage()
    {
    }

    public int getCount() { return mCount; }

    public String getEvent() { return mEvent; }

    public long getId() { return mId; }

    public ChunkMessage setCount( final int count )
    {
        mCount = count;
        return this;
    }

    public ChunkMessage setEvent( final String event )
    {
        mEvent = event;
        return this;
    }

    public ChunkMessage setId( final long id )
    {
        mId = id;
        return this;
    }

    @Override
    public void writeToParcel( Parcel parcel, final int flags )
    {
        parcel.writeString( mEvent );
        parcel.writeLong( mId );
        parcel.writeInt( mCount );
    }

    /**
     * Field order here must match writeToParcel (string, long, int), because a Parcel is read by
     * position and a mismatch shifts every later read.
     */
    protected ChunkMessage( final Parcel in )
    {
        mEvent = in.readString();
        mId    = in.readLong();
        mCount = in.readInt();
    }

    @Override public int describeContents() { return 0; }

    public static final Parcelable.Creator< ChunkMessage > CREATOR =
            new Parcelable.Creator< ChunkMessage >()
            {
                @Override public ChunkMessage createFromParcel( final Parcel in )
                {
                    return new ChunkMessage( in );
                }

                @Override public ChunkMessage[] newArray( final int size )
                {
                    return new ChunkMessage[size];
                }
            };
}
