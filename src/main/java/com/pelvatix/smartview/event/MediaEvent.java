/*
 * Holds one media event that Gson can read from JSON and Android can pass in a Parcel: an event
 * name, one numeric parameter and an optional uri. Equality and hashing use only the event name,
 * so the two shared constants compare equal to any parsed event with the same name, whatever its
 * parameter or uri.
 */
package com.pelvatix.smartview.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaEvent implements Parcelable
{
    @SerializedName( "event" )
    private String event;
    /**
     * Gson fills parameter from the key parameter or, when reading, from any of the alternate
     * keys, so an incoming duration, playbackRate, currentTime or volume value all land in this
     * one field; writing uses only the key parameter.
     */
    @SerializedName( value = "parameter", alternate ={"duration", "playbackRate", "currentTime", "volume"} )
    private double parameter;
    @SerializedName( "uri" )
    private String uri;
    public static final MediaEvent SLIDESHOW_STARTED =
            new MediaEvent( "slideshowstarted" );
    public static final MediaEvent SLIDESHOW_STOPPED =
            new MediaEvent( "slideshowstopped" );

    public MediaEvent() { }

    public MediaEvent( String event )
    {
        this.event     = event;
    }

    public String getEvent()
    {
        return event;
    }

    public String getUri() { return uri; }

    /**
     * Returns this so calls can chain, for example new MediaEvent(name).setUri(value).
     */
    public MediaEvent setUri( String uri ) {
        this.uri = uri;
        return this;
    }

    // Equality is based on the event name only
    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        { return true; }
        if( o == null || MediaEvent.class != o.getClass() )
        { return false; }

        MediaEvent that = ( MediaEvent ) o;

        return event != null ? event.equals( that.event ) : that.event == null;

    }

    @Override
    public int hashCode()
    {
        return event != null ? event.hashCode() : 0;
    }

    @Override
    public int describeContents( )
    {
        return 0;
    }

    @Override public void writeToParcel( Parcel parcel, int i )
    {
        parcel.writeString( event );
        parcel.writeDouble( parameter );
        parcel.writeString( uri );
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every later field.
     */
    protected MediaEvent( Parcel in )
    {
       event      = in.readString();
        parameter = in.readDouble();
        uri       = in.readString();
    }

    public static final Creator<MediaEvent> CREATOR = new Creator<MediaEvent>() {
        @Override
        public MediaEvent createFromParcel( Parcel in )
        {
            return new MediaEvent( in );
        }

        @Override
        public MediaEvent[] newArray( int size )
        {
            return new MediaEvent[size];
        }
    };
    public enum AnimationType
    {
        FADE,
        ZOOM_CENTER,
        ZOOM_CORNER,
        ROTATION,
        MOSAIC;

    }
}
