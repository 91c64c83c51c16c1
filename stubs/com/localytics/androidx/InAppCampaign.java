// Stand-in for the Localytics Android SDK, which Maven Central does not serve: an in-app campaign with the event that triggered it.
package com.localytics.androidx;

import java.util.Map;

public class InAppCampaign {

    private final String eventName;
    private final Map<String, String> eventAttributes;

    InAppCampaign(String eventName, Map<String, String> eventAttributes) {
        this.eventName = eventName;
        this.eventAttributes = eventAttributes;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getEventAttributes() {
        return eventAttributes;
    }
}
