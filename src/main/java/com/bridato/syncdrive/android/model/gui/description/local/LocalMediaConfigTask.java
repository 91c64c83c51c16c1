/*
 * When run, registers the static LocalMediaManager.instance as a listener on the held manager's
 * settingsManager and logs it; construction only stores the manager.
 */
package com.bridato.syncdrive.android.model.gui.description.local;

/**
 * Registers the sync configuration listener of the {@link LocalMediaManager}.
*/
class LocalMediaConfigTask implements Runnable {
	
	final LocalMediaManager mediaManager;

    LocalMediaConfigTask(LocalMediaManager localMediaManager) {
	mediaManager = localMediaManager;	
    }

    @Override
    public void run() {
        mediaManager.settingsManager.addListener(LocalMediaManager.instance);
        mediaManager.log.debug("LocalMediaManager", "SyncConfigurationListener added");
    }
}
