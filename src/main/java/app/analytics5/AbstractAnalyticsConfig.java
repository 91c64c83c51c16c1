/*
 * Supplies app information for analytics by reading values and flags from the config manager.
 * Preference keys are hashed when a hasher was supplied, and a few fixed resource ids are mapped
 * to fixed text; subclasses complete the rest of the interface.
 */
package app.analytics5;

import app.analytics.AppInfo;
import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.FileHasher;

public abstract class AbstractAnalyticsConfig implements AppInfo {
    private final FileHasher encryptor;
    protected final ConfigManager settings;

    public AbstractAnalyticsConfig(ConfigManager cm, FileHasher enc, AuthenticationStorage auth) {
        this.settings = cm;
        this.encryptor = enc;
    }

    @Override
    public String getSessionId() {
        return this.settings.getConfigValue("analytics_api_key");
    }

    @Override
    public String getPreference(String key) {
        // With a hasher, the key's bytes in the platform default charset are hashed. Without one,
        // the key comes back unchanged, so a null key throws only when a hasher is set.
        if (this.encryptor != null) {
            return this.encryptor.computeBytesHash(key.getBytes());
        }
        return key;
    }

    @Override
    public String getUserName() {
        return this.settings.getAnalyticsTestKey();
    }

    @Override
    public String getDeviceId() {
        return this.settings.isSyncSuppressed() ? "Foreground" : "Background";
    }

    @Override
    public boolean isLoggedIn() {
        return this.settings.isNetworkConnected();
    }

    @Override
    public String getResourceString(int resId) {
        // Only these four ids have text; any other id yields null, so callers must handle a null
        // result.
        if (54 == resId) {
            return "54: Generic SSL Exception";
        }
        if (55 == resId) {
            return "55: Signature Mismatch";
        }
        if (56 == resId) {
            return "56: Pin Mismatch";
        }
        if (15 == resId) {
            return "N/A";
        }
        return null;
    }
}
