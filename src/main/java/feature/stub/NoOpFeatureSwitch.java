/*
 * Inert FeatureSwitch: no key is supported, the feature is never enabled, the version is 0 and no
 * settings Intent exists.
 */
package feature.stub;

import android.content.Context;
import android.content.Intent;

public class NoOpFeatureSwitch implements FeatureSwitch {
    public NoOpFeatureSwitch() {
    }

    @Override
    public boolean isSupported(String key) {
        return false;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public Intent createSettingsIntent(Context context) {
        // Returns null rather than an Intent, so callers must check before starting it.
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
