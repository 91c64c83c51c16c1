// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: an in-app message campaign shown from a local HTML creative.
package com.localytics.android;

import android.net.Uri;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public class InAppCampaign extends WebViewCampaign
{
    public static final Creator<InAppCampaign> CREATOR = new Creator<InAppCampaign>()
    {
        @Override
        public InAppCampaign createFromParcel(final Parcel in)
        {
            return new InAppCampaign(in);
        }

        @Override
        public InAppCampaign[] newArray(final int size)
        {
            return new InAppCampaign[size];
        }
    };

    private final InAppMessageDismissButtonLocation dismissButtonLocation;
    private final boolean dismissButtonHidden;

    private InAppCampaign(final Builder builder)
    {
        super(builder);
        this.localCreativeUri = Uri.parse(builder.creativeUrl);
        this.webViewAttributes = builder.webViewAttributes;
        this.dismissButtonLocation = builder.dismissButtonLocation;
        this.dismissButtonHidden = builder.dismissButtonHidden;
    }

    private InAppCampaign(final Parcel in)
    {
        super(in);
        this.localCreativeUri = Uri.parse(in.readString());
        this.webViewAttributes = new HashMap<>();
        in.readMap(this.webViewAttributes, String.class.getClassLoader());
        this.dismissButtonLocation = InAppMessageDismissButtonLocation.valueOf(in.readString());
        this.dismissButtonHidden = in.readInt() != 0;
    }

    InAppMessageDismissButtonLocation getDismissButtonLocation()
    {
        return dismissButtonLocation;
    }

    boolean isDismissButtonHidden()
    {
        return dismissButtonHidden;
    }

    @Override
    protected Map<String, String> getExtraCampaignEventAttributes(final String action)
    {
        final Map<String, String> attributes = new HashMap<>();
        attributes.put("Campaign ID", Long.toString(getCampaignId()));
        attributes.put("Action", action);
        return attributes;
    }

    @Override
    protected String getConversionEventName()
    {
        return "In-App Message";
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags)
    {
        super.writeToParcel(out, flags);
        out.writeString(localCreativeUri.toString());
        out.writeMap(webViewAttributes);
        out.writeString(dismissButtonLocation.name());
        out.writeInt(dismissButtonHidden ? 1 : 0);
    }

    static final class Builder extends Campaign.Builder<Builder>
    {
        private String creativeUrl;
        private Map<String, String> webViewAttributes;
        private InAppMessageDismissButtonLocation dismissButtonLocation;
        private boolean dismissButtonHidden;

        Builder setCreativeUrl(final String creativeUrl)
        {
            this.creativeUrl = creativeUrl;
            return this;
        }

        Builder setWebViewAttributes(final Map<String, String> webViewAttributes)
        {
            this.webViewAttributes = webViewAttributes;
            return this;
        }

        Builder setDismissButtonLocation(final InAppMessageDismissButtonLocation location)
        {
            this.dismissButtonLocation = location;
            return this;
        }

        Builder setDismissButtonHidden(final boolean hidden)
        {
            this.dismissButtonHidden = hidden;
            return this;
        }

        InAppCampaign build()
        {
            return new InAppCampaign(this);
        }

        @Override
        protected Builder self()
        {
            return this;
        }
    }
}
