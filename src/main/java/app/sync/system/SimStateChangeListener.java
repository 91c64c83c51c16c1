/*
 * Reacts to SIM state broadcasts: startListening registers it with the SimStateChangedReceiver and
 * marks it as listening. A LOADED state starts the MDN change check thread once, guarded by
 * mdnChecked, and an ABSENT state clears that guard so the next LOADED starts the check again.
 */
package app.sync.system;

import android.content.Intent;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;

public class SimStateChangeListener implements SimStateChangedReceiver.SimStateChangedListener {

    private boolean listening = false;
    private final SimStateChangedReceiver receiver;
    private final Logger logger;
    private final NabUtil nabUtil;
    protected boolean mdnChecked;

    public SimStateChangeListener(Logger logger, NabUtil nabUtil, SimStateChangedReceiver receiver) {
        this.logger = logger;
        this.nabUtil = nabUtil;
        this.receiver = receiver;
    }

    public void startListening() {
        receiver.addListener(this);
        listening = true;
    }

    @Override
    public void onSimStateChanged2(Intent intent) {
        String ss = intent.getStringExtra("ss");
        logger.error("SimStateChangeReceiver", "SimStateChangeListener onSimStateChanged() SimState: %s", ss);
        // Example: LOADED, LOADED, ABSENT, LOADED starts the check thread twice, at the first
        // LOADED and again after ABSENT cleared the flag; any other state leaves the flag as it
        // was.
        if ("LOADED".equals(ss)) {
            if (!mdnChecked) {
                mdnChecked = true;
                nabUtil.startCheckMDNChangeThread();
            }
        } else if ("ABSENT".equals(ss)) {
            mdnChecked = false;
        }
    }

    @Override
    public boolean isListening() {
        return listening;
    }
}
