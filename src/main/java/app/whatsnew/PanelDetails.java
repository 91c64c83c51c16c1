package app.whatsnew;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;

/**
 * One what's-new panel as res/xml/whats_new_panels.xml declares it: its media (an image or a
 * video resource), texts with the application label filled in, and the conditions under which it
 * shows (feature flag, panel type new/upgrade/all, API level, versions upgraded from and until).
 */
public class PanelDetails {

    private final String mediaUrl;
    private final String mediaType;
    private final String title;
    private final String description;
    private final String featureFlag;
    private final String panelType;
    private final String panelName;
    private final String subtitle;
    private final int minApiLevel;
    private final String upgradeFrom;
    private final String upgradeUntil;

    public PanelDetails(String mediaUrl, String mediaType, String title, String description, String featureFlag,
                        String panelType, String panelName, String subtitle, int minApiLevel, String upgradeFrom,
                        String upgradeUntil, ApplicationLabelFormatter labelFormatter) {
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaType;
        this.title = title == null ? null : labelFormatter.formatLabel(title);
        this.description = description == null ? null : labelFormatter.formatLabel(description);
        this.featureFlag = featureFlag;
        this.panelType = panelType;
        this.panelName = panelName;
        this.subtitle = subtitle == null ? null : labelFormatter.formatLabel(subtitle);
        this.minApiLevel = minApiLevel;
        this.upgradeFrom = upgradeFrom;
        this.upgradeUntil = upgradeUntil;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /** The media resource name, as the panel view looks it up. */
    public String getResourcePath() {
        return mediaUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    /** "image" or "video", as the panel view reads it. */
    public String getType() {
        return mediaType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** The panel's text, as the panel view reads it. */
    public String getText() {
        return description;
    }

    public String getFeatureFlag() {
        return featureFlag;
    }

    public String getPanelType() {
        return panelType;
    }

    public String getPanelName() {
        return panelName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getMinApiLevel() {
        return minApiLevel;
    }

    public String getUpgradeFrom() {
        return upgradeFrom;
    }

    public String getUpgradeUntil() {
        return upgradeUntil;
    }
}
