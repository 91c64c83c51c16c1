// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: the base of the marketing campaigns.
package com.localytics.android;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class Campaign implements Parcelable
{
    private final long campaignId;
    private final long schemaVersion;

    protected Campaign(final Builder<?> builder)
    {
        this.campaignId = builder.campaignId;
        this.schemaVersion = builder.schemaVersion;
    }

    protected Campaign(final Parcel in)
    {
        this.campaignId = in.readLong();
        this.schemaVersion = in.readLong();
    }

    public long getCampaignId()
    {
        return campaignId;
    }

    long getSchemaVersion()
    {
        return schemaVersion;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags)
    {
        out.writeLong(campaignId);
        out.writeLong(schemaVersion);
    }

    public abstract static class Builder<T extends Builder<T>>
    {
        private long campaignId;
        private long schemaVersion;

        public T setCampaignId(final long campaignId)
        {
            this.campaignId = campaignId;
            return self();
        }

        public T setSchemaVersion(final long schemaVersion)
        {
            this.schemaVersion = schemaVersion;
            return self();
        }

        protected abstract T self();
    }
}
