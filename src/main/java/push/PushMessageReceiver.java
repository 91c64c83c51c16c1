/*
 * Adapts the StateRestorer interface to push handling: restoreState logs the event and passes the
 * received Bundle unchanged to the PushActionHandler.
 */
package push;

import android.os.Bundle;

import app.analytics.StateRestorer;

import com.bridato.syncdrive.android.ui.analytics.push.PushActionHandler;
import com.minonia.android.util.Logger;

public class PushMessageReceiver implements StateRestorer {

    private final Logger logger;
    private final PushActionHandler pushHandler;

    public PushMessageReceiver(Logger logger, PushActionHandler pushHandler) {
        this.logger = logger;
        this.pushHandler = pushHandler;
    }

    @Override
    public void restoreState(Bundle state) {
        logger.debug("a", "onPushMessageReceived");
        // The Bundle is passed through as it is; no null check is made on it here.
        pushHandler.handlePushBundle(state);
    }
}
