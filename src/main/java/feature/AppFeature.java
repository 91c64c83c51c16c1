package feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen or flow of the app that settings, the menu and deep links open: whether it is enabled for
 * this user, the intent that shows it, and a launch from an activity.
 */
public interface AppFeature {

    boolean isEnabled();

    boolean isSupported();

    Intent createIntent(Context context);

    /**
     * Opens the feature from the given activity; a requestCode of -1 asks for no result.
     */
    void launch(Activity activity, int requestCode);
}
