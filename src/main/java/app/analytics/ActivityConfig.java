/*
 * Declares an activity's configuration: its action, category, titles, extras and flags, applying
 * an incoming Intent, saving into a Bundle, and reading options from extras.
 */
package app.analytics;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public interface ActivityConfig {
    void saveConfig(Bundle mask);

    String getAction();

    void applyIntent(Intent intent);

    String getCategory();

    String getTitle();

    String getSubtitle();

    Bundle getExtras();

    boolean isDirty();

    boolean isReadOnly();

    boolean isVisible();

    boolean isEnabled();

    boolean isSelectable();

    boolean hasOption(Bundle extras);

    int getIntOption(Bundle extras, int def);

    String getName();

    Map<String, String> getParams();
}
