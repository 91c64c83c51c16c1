/*
 * Declares deprecated callbacks that follow an activity's lifecycle: attach, start, results, new
 * intents and stop.
 */
package app.analytics;

import android.app.Activity;
import android.content.Intent;

@Deprecated
public interface ActivityLifecycle {
    void onAttach(Activity hostActivity);

    void onStart();

    void onActivityResult(Activity activity, Intent intent);

    void onNewIntent(Intent intent);

    void onStop();
}
