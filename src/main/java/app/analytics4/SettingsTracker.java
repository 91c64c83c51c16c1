/*
 * Reports settings changes as one settings-modification event and data-class toggles as user
 * attributes. Every event starts from a fixed map in which each of ten known settings is "No
 * Change", then overlays the changed values, so the event always carries those keys. Data-class
 * toggles are mapped by toDataClassName to a display name, then handed to
 * UserAnalyticsTracker.setAttribute.
 */
package app.analytics4;

import com.minonia.syncdrive.btcloud.R;

import app.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class SettingsTracker {

    private final AnalyticsTracker analyticsTracker;
    private final UserAnalyticsTracker userAnalyticsTracker;

    public SettingsTracker(AnalyticsTracker analyticsTracker,
                           UserAnalyticsTracker userAnalyticsTracker) {
        this.analyticsTracker = analyticsTracker;
        this.userAnalyticsTracker = userAnalyticsTracker;
    }

    /**
     * Builds a new map on each call, so values overlaid for one event never carry into the next.
     */
    private static Map<String, String> defaultSettingsMap() {
        HashMap<String, String> default_settings = new HashMap<>();
        default_settings.put("Back Up CallHistory", "No Change");
        default_settings.put("Back Up Messages", "No Change");
        default_settings.put("Back Up Videos", "No Change");
        default_settings.put("Back Up Contacts", "No Change");
        default_settings.put("Back Up Music", "No Change");
        default_settings.put("Back Up Documents", "No Change");
        default_settings.put("Back Up Photos", "No Change");
        default_settings.put("When To Back Up", "No Change");
        default_settings.put("How To Back Up", "No Change");
        default_settings.put("Email Address", "No Change");
        return default_settings;
    }

    public String toDataClassName(String dataClassCfgName) {
        if (dataClassCfgName != null) {
            switch (dataClassCfgName) {
                case "photos.sync":
                    return "Photos";
                case "videos.sync":
                    return "Videos";
                case "music.sync":
                    return "Music";
                case "document.sync":
                    return "Documents";
                case "contacts.sync":
                    return "Contacts";
                case "messages.sync":
                    return "Messages";
                case "calllogs.sync":
                    return "CallHistory";
            }
        }
        // Unknown names and null both return "", which trackDataClassChange treats as nothing to
        // track.
        return "";
    }

    public void trackDataClassChange(String dataClassCfgName, boolean isSet) {
        // A null name throws here before toDataClassName's own null check is reached.
        if (!dataClassCfgName.isEmpty()) {
            String className = toDataClassName(dataClassCfgName);
            if (!className.isEmpty()) {
                // For example, "photos.sync" with isSet true sets the attribute "Photos DataClass"
                // to "Enabled".
                String attributeName = String.format("%s DataClass", className);
                String attributeValue = isSet ? "Enabled" : "Disabled";
                userAnalyticsTracker.setAttribute(attributeName, attributeValue);
            }
        }
    }

    public void trackSettingChange(final String setting, String value) {
        Map<String, String> settings = defaultSettingsMap();
        // A setting name outside the defaults is added as an extra key; a known one replaces its
        // "No Change".
        settings.put(setting, value);
        analyticsTracker.trackEvent(R.string.event_settings_modification, settings);
    }

    public void trackSettingsChange(Map<String, String> newSettings) {
        Map<String, String> settings = defaultSettingsMap();
        // Entries in newSettings override the defaults; a null map throws from putAll.
        settings.putAll(newSettings);
        analyticsTracker.trackEvent(R.string.event_settings_modification, settings);
    }
}
