/*
 * Decides whether an existing feature counts for the user, from login and link state, a stored
 * SignUpObject and a stored storage-used value.
 */
package app.usage;

import app.config4.ConfigManager;
import app.config.PreferenceStore;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

public class SignUpChecker {

    private final ConfigManager session;
    private final AuthenticationStorage connectivityMonitor;
    private final JsonStore jsonStore;
    private final PreferenceStore featureCache;

    public SignUpChecker(ConfigManager session, AuthenticationStorage connectivityMonitor, JsonStore jsonStore,
                         PreferenceStore featureCache) {
        this.session = session;
        this.connectivityMonitor = connectivityMonitor;
        this.jsonStore = jsonStore;
        this.featureCache = featureCache;
    }

    public boolean hasExistingFeature() {
        // Being logged in but not linked and connected returns false before the stored object is
        // read.
        if (connectivityMonitor.getLoginStatus() && !session.isDvLinkedAndConnected()) {
            return false;
        }
        SignUpObject signUpResponse = jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
        if (signUpResponse == null) {
            return false;
        }
        if (signUpResponse.getExistingFeature() != null && signUpResponse.getExistingFeature().getActive()) {
            return true;
        }
        // An inactive existing feature still counts when usage is recorded: an "onlineStorageUsed"
        // of 2048 gives true, while a missing value defaults to 0 and gives false; a null
        // featureCache skips this check.
        if (signUpResponse.getExistingFeature() != null && featureCache != null &&
                0L != featureCache.getLong2("onlineStorageUsed", 0L)) {
            return true;
        }
        return false;
    }
}
