/*
 * Base for campaigns shown in a web view; subclasses supply the conversion event name and
 * per-action extra attributes. tagCampaignEvent builds the attribute map and records the
 * impression through MarketingLogger. It then tags the event on the delegate, asks the delegate to
 * upload, and optionally logs the attributes.
 */
package com.localytics.android;

import android.net.Uri;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public abstract class WebViewCampaign extends Campaign {
    protected Uri localCreativeUri;
    protected Map<String, String>              webViewAttributes;

    protected WebViewCampaign(final Campaign.Builder<?> builder) {
        super(builder);
    }

    public Uri getCreativeFilePath() {
        return this.localCreativeUri;
    }

    /**
     * Extras for the given action; they are added after the schema entries, so a subclass key with
     * the same name replaces them.
     */
    protected abstract Map<String, String> getExtraCampaignEventAttributes(final String action);

    /*
     * Builds the attributes map with required data for generating impressions in the web-portal. Attributes returned by
     * getExtraCampaignEventAttributes() are added last.
     */
    Map<String, String> getImpressionEventAttributes(final String action) {
        final Map<String, String> attributes;

        attributes = new HashMap<>();

        // The client schema version is fixed at 5.
        attributes.put("Schema Version - Client", String.valueOf(5));
        // The server version is added only when nonzero; e.g. a schema version of 3 yields "3".
        if (getSchemaVersion() != 0L)
        {
            attributes.put("Schema Version - Server", Long.toString(getSchemaVersion()));
        }

        attributes.putAll(getExtraCampaignEventAttributes(action));
        return attributes;
    }

    protected abstract String getConversionEventName();

    protected Map<String, String> getWebViewAttributes()
    {
        return this.webViewAttributes;
    }

    void tagCampaignEvent(final LocalyticsDelegate delegate, final String action, final MarketingLogger logger, final String eventSource) {
        try
        {
            final Map<String, String> attributes = getImpressionEventAttributes(action);
            final String eventName = getConversionEventName();


            // The impression is logged before the event is tagged and uploaded; if a later step
            // throws, the earlier steps are not undone.
            logger.logWebViewImpression(this, attributes, eventSource);
            delegate.tagEvent(eventName, attributes);

            delegate.upload();

            // The string is built only when logging is enabled; each entry appends text like " Key
            // = a, Value = b".
            if (delegate.isLoggingEnabled())
            {
                final StringBuilder attributesString = new StringBuilder();
                for (final Map.Entry<String,String> entry : attributes.entrySet())
                {
                    attributesString.append(" Key = " + entry.getKey());
                    attributesString.append(", Value = " + entry.getValue());
                }
                logger.log(Logger.LogLevel.VERBOSE, String.format("Marketing event tagged successfully.\n   Attributes Dictionary = \n%s", attributesString.toString()));
            }

        }
        catch (final Exception e)
        {
            // Any Exception from building, tagging or uploading is logged together with the action
            // and is not rethrown.
            logger.log(Logger.LogLevel.ERROR, String.format("Failed to tag marketing action: %s", action), e);
        }
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags)
    {
        // Only Campaign writes to the parcel here, and the Parcel constructor below likewise reads
        // through Campaign, so the two must stay in step.
        super.writeToParcel(out, flags);
    }

    protected WebViewCampaign(final Parcel in)
    {
        super(in);
    }
}
