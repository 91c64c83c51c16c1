/*
 * Holds two string-keyed boolean tables: defaults, filled by loadDefaults and lowered by
 * updateDefault, and overrides, written by setOverride. getFlag takes the stored default, or false
 * when the key is absent, passes it with the key to the DebugConfig provider's getBoolean and
 * returns that result, so the provider gives the final answer. getOverride reads only the
 * overrides table and never consults defaults or the provider. Subclasses extend loadDefaults to
 * add keys, and it must run before getFlag for its keys to start true.
 */
package app.featureflags;

import java.util.Hashtable;

import app.config4.DebugConfig;

public abstract class FeatureFlagStore {
    /**
     * Hashtable accepts no null keys or values, so getFlag, getOverride or setOverride called with
     * a null key throws NullPointerException.
     */
    protected final Hashtable<String, Boolean> defaults = new Hashtable();
    protected final Hashtable<String, Boolean> overrides = new Hashtable();
    protected final DebugConfig provider;

    public Boolean getFlag(final String s) {
        final Boolean getFlag = this.defaults.get(s);
        Boolean value;
        // A key that was never loaded counts as false, so unknown flags reach the provider with
        // false.
        if (getFlag == null) {
            value = false;
        }
        else {
            value = getFlag;
        }
        return this.provider.getBoolean(s, value);
    }

    public Boolean getOverride(final String s) {
        final Boolean value = this.overrides.get(s);
        Boolean b;
        if (value == null) {
            b = false;
        }
        else {
            b = value;
        }
        return b;
    }

    public FeatureFlagStore(final DebugConfig provider) {
        this.provider = provider;
    }

    /**
     * Calling this again puts true back for every listed key, undoing any updateDefault that
     * lowered it.
     */
    public void loadDefaults() {
        this.defaults.put("clientContactsDedupe", true);
        this.defaults.put("restoreTimeRange", true);
        this.defaults.put("restoreNoMMCounters", true);
        this.defaults.put("premiumCloudStorage", true);
        this.defaults.put("samlFeatureEnabled", true);
        this.defaults.put("imageEnrichment", true);
        this.defaults.put("clickAndDragSelection", true);
        this.defaults.put("allTabWithSectionsEnabled", true);
        this.defaults.put("allTabScrollingScrubberEnabled", true);
        this.defaults.put("allTabStickyHeaderEnabled", true);
        this.defaults.put("allTabStaggeredPatternEnabled", true);
        this.defaults.put("notificationManager", true);
        this.defaults.put("albumSortOptionEnabled", true);
        this.defaults.put("rcsMessages", true);
        this.defaults.put("abTestingEnabled", true);
        this.defaults.put("flashBack", true);
        this.defaults.put("flashBacksEnLargeThumbnailNotification", true);
        this.defaults.put("storiesEnLargeThumbnailNotification", true);
        this.defaults.put("showMyPrefix", true);
        this.defaults.put("showInAppFeedback", true);
        this.defaults.put("privacyPolicy", true);
        this.defaults.put("logOut", true);
        this.defaults.put("flashbacksConvertNumberToWord", true);
        this.defaults.put("network_android_2_0", true);
        this.defaults.put("refineBackupPaths", true);
        this.defaults.put("scanPathAlbums", true);
        this.defaults.put("downloadFolderPath", true);
        this.defaults.put("renameAlbum", true);
        this.defaults.put("castFromAssistant", true);
        this.defaults.put("searchFromAssistant", true);
        this.defaults.put("tagEventBackupCompleteBackground", true);
        this.defaults.put("retryOnConnectionFailure", true);
        this.defaults.put("keystoreExceptionHandling", true);
    }

    public void setOverride(final String s, final boolean b) {
        this.overrides.put(s, b);
    }

    public void updateDefault(final String s, final boolean bool) {
        // Only an existing key whose default is true is changed, so a default can go from true to
        // false but never back: after updateDefault("renameAlbum", false), a later
        // updateDefault("renameAlbum", true) does nothing. Unknown keys are ignored, and get
        // cannot return null here because containsKey passed and Hashtable holds no nulls.
        if (this.defaults.containsKey(s) && this.defaults.get(s).booleanValue()) {
            this.defaults.put(s, bool);
        }
    }
}
