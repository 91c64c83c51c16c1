/*
 * Declares handlers for named events, for saving state into a Bundle and for incoming Intents.
 */
package app.analytics;

import android.content.Intent;
import android.os.Bundle;

public interface IntentHandler {
    void onEvent(String event);

    void saveState(Bundle savedState);

    void handleIntent(Intent intent);
}
