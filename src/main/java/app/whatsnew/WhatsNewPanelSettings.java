package app.whatsnew;

import app.config4.FeatureManager;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import javax.inject.Provider;

/**
 * Whether the what's-new panels are to be shown: the feature must be on and the user must not
 * have dismissed them yet.
 */
public class WhatsNewPanelSettings {

    private final PreferenceManager2 preferenceManager;
    private final Provider<FeatureManager> featureManagerProvider;

    public WhatsNewPanelSettings(PreferenceManager2 preferenceManager, Provider<FeatureManager> featureManagerProvider) {
        this.preferenceManager = preferenceManager;
        this.featureManagerProvider = featureManagerProvider;
    }

    public boolean isWhatsNewPanelEnabled() {
        return featureManagerProvider.get().isFeatureEnabled("whatsNewPanel") && preferenceManager.isDisplayWhatsNew();
    }

    /** Remembers whether the panels are to be shown again; false once the user has seen them. */
    public void setWhatsNewPanelEnabled(boolean enabled) {
        preferenceManager.saveDisplayWhatsNew(enabled);
    }
}
