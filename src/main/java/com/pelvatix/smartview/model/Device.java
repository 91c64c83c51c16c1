/*
 * Describes a TV by name, id, model and type, and can be passed through an Android Parcel via
 * CREATOR. Setters return this, so a device can be built in one chain.
 */
package com.pelvatix.smartview.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable
{
    /**
     * The types of TVs to discover and cast
     */
    public enum Type
    {
        TIZEN,
        CAST;
    }

    private String mName;  // Name of the TV
    private String mId;
    private String mModel;
    private Type   mType;

    public Device( )
    {
    }

    public String getId()
    {
        return mId;
    }

    public String getModel()
    {
        return mModel;
    }

    public String getName()
    {
        return mName;
    }

    public Type getType()
    {
        return mType;
    }

    public Device setId( final String id )
    {
        mId = id;
        return this;
    }

    public Device setModel( final String model )
    {
        mModel = model;
        return this;
    }

    public Device setName( final String name )
    {
        mName = name;
        return this;
    }

    public Device setType( final Type type )
    {
        mType = type;
        return this;
    }

    @Override
    public void writeToParcel( Parcel parcel, final int flags )
    {
        // The type is stored as its ordinal, with -1 standing for null; for example CAST is
        // written as 1.
        parcel.writeInt( mType == null ? -1 : mType.ordinal() );
        parcel.writeString( mName );
        parcel.writeString( mId );
        parcel.writeString( mModel );
    }

    /**
     * Read order must match writeToParcel: type, name, id, model.
     */
    protected Device( final Parcel in )
    {
        final int temp = in.readInt();
        // Maps the ordinal back through Type.values(), so 1 becomes CAST again and -1 becomes
        // null; reordering the Type constants changes which type a given number names.
        mType     = temp == -1 ? null : Type.values()[ temp ];
        mName     = in.readString();
        mId       = in.readString();
        mModel    = in.readString();
    }

    @Override public int describeContents() { return 0; }

    public static final Parcelable.Creator< Device > CREATOR =
            new Parcelable.Creator< Device >()
            {
                @Override public Device createFromParcel( final Parcel in )
                {
                    return new Device( in );
                }

                @Override public Device[] newArray( final int size )
                {
                    return new Device[size];
                }
            };
}
