/*
 * An event message mapped to JSON by Gson and passed within Android through a Parcel. It nests a
 * MediaDescription, RequestParameters, a CastError and a MediaEvent, plus text, numeric and
 * slideshow fields. getMediaDescription and getRequestParameters create their objects on first
 * access, while the other getters return the field as it is. Setters return this so a message can
 * be built in one chain.
 */
package com.pelvatix.smartview.model;

import castsdk.CastError;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelvatix.smartview.event.MediaEvent;

import java.util.ArrayList;

public class Message implements Parcelable
{
    public static final Parcelable.Creator< Message > CREATOR =
            new Parcelable.Creator< Message >()
            {
                @Override public Message createFromParcel( final Parcel in )
                {
                    return new Message( in );
                }

                @Override public Message[] newArray( final int size )
                {
                    return new Message[size];
                }
            };
    /**
     * mEvent is the Action or Event received/sent between the sender and the content receiver.
     */
    @SerializedName( "event" )
    private String                    mEvent;
    /**
     * Non-null after any call to getMediaDescription, even if nothing is then set on it.
     */
    @SerializedName( "media" )
    private MediaDescription          mMediaDescription;
    @SerializedName( "parameters" )
    private RequestParameters         mRequestParameters;
    @SerializedName( "error" )
    private CastError                 mError;
    @SerializedName( "media_event" )
    private MediaEvent                mMediaEvent;
    @SerializedName( "message" )
    private String                    mMessage;
    @SerializedName( "value" )
    private Integer                   mValue;
    @SerializedName( "animation_duration" )
    private Integer                   mAnimationDuration;
    @SerializedName( "slide_duration" )
    private Integer                   mSlideDuration;
    @SerializedName( "type" )
    private String                    mType;
    @SerializedName( "slides" )
    private ArrayList< MediaDescription > mSlides;
    @SerializedName( "is_repeated" )
    private boolean                   mIsRepeated;

    public Message()
    {

    }

    public Integer getAnimationDuration()
    {
        return mAnimationDuration;
    }

    public CastError getError()
    {
        return mError;
    }

    public String getEvent()
    {
        return mEvent;
    }

    /**
     * Creates and stores an empty description on first call, so callers can fill it in place, for
     * example getMediaDescription().setUrl(value); after that call writeToParcel writes an object
     * instead of null.
     */
    public MediaDescription getMediaDescription()
    {
        if( mMediaDescription == null )
        {
            mMediaDescription = new MediaDescription();
        }
        return mMediaDescription;
    }

    public MediaEvent getMediaEvent()
    {
        return mMediaEvent;
    }

    public String getMessage()
    {
        return mMessage;
    }

    /**
     * Same lazy creation as getMediaDescription, so getRequestParameters().getHeaders().put(key,
     * value) works on a new message.
     */
    public RequestParameters getRequestParameters()
    {
        if( mRequestParameters == null )
        {
            mRequestParameters = new RequestParameters();
        }
        return mRequestParameters;
    }

    public Integer getSlideDuration()
    {
        return mSlideDuration;
    }

    /**
     * May return null when no list was set or parsed.
     */
    public ArrayList< MediaDescription > getSlides()
    {
        return mSlides;
    }

    public String getType()
    {
        return mType;
    }

    public Integer getValue()
    {
        return mValue;
    }

    public boolean isRepeated()
    {
        return mIsRepeated;
    }

    public Message setAnimationDuration( final Integer animationDuration )
    {
        mAnimationDuration = animationDuration;
        return this;
    }

    public Message setError( final CastError error )
    {
        mError = error;
        return this;
    }

    public Message setEvent( final String event )
    {
        mEvent = event;
        return this;
    }

    public Message setMediaDescription( final MediaDescription mediaDescription )
    {
        mMediaDescription = mediaDescription;
        return this;
    }

    public Message setMediaEvent( final MediaEvent mediaEvent )
    {
        mMediaEvent = mediaEvent;
        return this;
    }

    public Message setMessage( final String message )
    {
        mMessage = message;
        return this;
    }

    public Message setRepeated( final boolean repeated )
    {
        mIsRepeated = repeated;
        return this;
    }

    public Message setRequestParameters( final RequestParameters requestParameters )
    {
        mRequestParameters = requestParameters;
        return this;
    }

    public Message setSlideDuration( final Integer slideDuration )
    {
        mSlideDuration = slideDuration;
        return this;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in this message.
     */
    public Message setSlides( final ArrayList< MediaDescription > slides )
    {
        mSlides = slides;
        return this;
    }

    public Message setType( final String type )
    {
        mType = type;
        return this;
    }

    public Message setValue( final Integer value )
    {
        mValue = value;
        return this;
    }

    /**
     * Nested objects go through writeParcelable, which records their class so the constructor can
     * rebuild them with the matching class loader; the order of writes here is the read order the
     * constructor must follow.
     */
    @Override public void writeToParcel( Parcel parcel, final int flags )
    {
        parcel.writeString( mEvent );
        parcel.writeParcelable( mMediaDescription, flags );
        parcel.writeParcelable( mRequestParameters, flags );
        parcel.writeParcelable( mError, flags );
        parcel.writeParcelable( mMediaEvent, flags );
        parcel.writeString( mMessage );
        // writeValue keeps a null value, animation duration or slide duration as null.
        parcel.writeValue( mValue );
        parcel.writeValue( mAnimationDuration );
        parcel.writeValue( mSlideDuration );
        parcel.writeString( mType );
        // Each slide is written through writeValue as a Parcelable, and a null list is written as
        // a marker so it reads back as null.
        parcel.writeList( mSlides );
        // The boolean goes as 1 or 0 because it is read back with == 1.
        parcel.writeInt( mIsRepeated ? 1: 0 );
    }

    /**
     * Reads every field in the order writeToParcel wrote it; inserting or moving a field on one
     * side only corrupts all the fields after it.
     */
    protected Message( final Parcel in )
    {
        mEvent = in.readString();
        mMediaDescription = ( MediaDescription ) in.readParcelable( MediaDescription.class.getClassLoader() );
        mRequestParameters = ( RequestParameters ) in.readParcelable( RequestParameters.class.getClassLoader() );
        mError = ( CastError ) in.readParcelable( CastError.class.getClassLoader() );
        mMediaEvent = ( MediaEvent ) in.readParcelable( MediaEvent.class.getClassLoader() );
        mMessage = in.readString();
        // Integer fields are read back as written, so fields that were unset stay null.
        mValue = ( Integer ) in.readValue( Integer.class.getClassLoader() );
        mAnimationDuration = ( Integer ) in.readValue( Integer.class.getClassLoader() );
        mSlideDuration = ( Integer ) in.readValue( Integer.class.getClassLoader() );
        mType = in.readString();
        mSlides = new ArrayList<>();
        // The class loader lets the Parcel find MediaDescription when rebuilding each slide.
        mSlides = in.readArrayList( MediaDescription.class.getClassLoader() );
        mIsRepeated = in.readInt() == 1;
    }

    @Override public int describeContents() { return 0; }
}
