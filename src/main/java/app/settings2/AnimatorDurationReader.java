/*
 * Reads the system-wide animator duration scale from Settings.Global, returning 1 when the setting
 * is absent or not a valid float.
 */
package app.settings2;

import android.content.ContentResolver;
import android.provider.Settings;

public class AnimatorDurationReader {
    public float getAnimatorDurationScale(ContentResolver cr) {
        float scale;

        scale = Settings.Global.getFloat(cr, Settings.Global.ANIMATOR_DURATION_SCALE, 1);

        return scale;
    }
}
