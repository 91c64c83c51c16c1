/*
 * Holds two string-to-string maps, headers and body, under the JSON keys headers and body, and
 * passes them through an Android Parcel by Java serialization. Getters create an empty map on
 * first call, so entries can be added directly, for example getHeaders().put(key, value).
 */
package com.pelvatix.smartview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RequestParameters implements Parcelable
{
    public static final Parcelable.Creator< RequestParameters > CREATOR =
            new Parcelable.Creator< RequestParameters >()
            {
                @Override public RequestParameters createFromParcel( final Parcel in )
                {
                    return new RequestParameters( in );
                }

                @Override public RequestParameters[] newArray( final int size )
                {
                    return new RequestParameters[size];
                }
            };
    @SerializedName( "headers" )
    private HashMap< String, String > mHeaders;
    @SerializedName( "body" )
    private HashMap< String, String > mBody;

    public RequestParameters()
    {
    }

    public HashMap< String, String > getBody()
    {
        if( mBody == null )
        {
            mBody = new HashMap< String, String >();
        }
        return mBody;
    }

    public HashMap< String, String > getHeaders()
    {
        if( mHeaders == null )
        {
            mHeaders = new HashMap< String, String >();
        }
        return mHeaders;
    }

    /**
     * Stores the caller's map itself, so the caller's later edits change this object; null is
     * allowed and is replaced by a new map on the next getBody call.
     */
    public RequestParameters setBody( final HashMap< String, String > body )
    {
        mBody = body;
        return this;
    }

    public RequestParameters setHeaders( final HashMap< String, String > headers )
    {
        mHeaders = headers;
        return this;
    }

    /**
     * HashMap is Serializable, so each map, or null if never created, is written whole and read
     * back in the same order, headers first.
     */
    @Override public void writeToParcel( final Parcel parcel, final int i )
    {
        parcel.writeSerializable( mHeaders );
        parcel.writeSerializable( mBody );
    }

    protected RequestParameters( final Parcel in )
    {
        mHeaders = ( HashMap< String, String > )in.readSerializable();
        mBody = ( HashMap< String, String > )in.readSerializable();
    }

    @Override public int describeContents() { return 0; }
}
