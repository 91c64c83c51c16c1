/*
 * Contract for a switchable feature: per-key support check, a version number, a settings Intent
 * and an enabled flag.
 */
package feature.stub;

import android.content.Context;
import android.content.Intent;

public interface FeatureSwitch {
    boolean isSupported(String key);

    int getVersion();

    Intent createSettingsIntent(Context context);

    boolean isEnabled();
}
