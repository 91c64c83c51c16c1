/*
 * Supplies fixed device-identity values by providerId: id 0 a new NoOpCampaignListener, id 1 the
 * name "SyncDrive", and any other id a map describing the device, with nothing cached between
 * calls.
 */
package com.bridato.syncdrive.android.ui.application;

import analytics.backup.NoOpCampaignListener;
import dagger.internal.Factory;

import java.util.HashMap;
import java.util.Objects;

public final class DeviceInfoFactory implements Factory {

    // Selects which binding this merged factory provides.
    public final int providerId;
    private final ApplicationModule module;

    /**
     * Every branch stores the same module, and only get() reads the id.
     */
    public DeviceInfoFactory(ApplicationModule module, int providerId) {
        this.providerId = providerId;
        if (this.providerId != 1) {
            if (this.providerId != 2) {
                this.module = module;
                return;
            }
            this.module = module;
            return;
        }
        this.module = module;
    }

    @Override
    public Object get() {
        switch (this.providerId) {
            case 0: {
                ApplicationModule module = this.module;
                Objects.requireNonNull(module);
                return new NoOpCampaignListener();
            }
            case 1: {
                ApplicationModule module = this.module;
                Objects.requireNonNull(module);
                return "SyncDrive";
            }
            default: {
                ApplicationModule module = this.module;
                Objects.requireNonNull(module);
                // A new two-entry map is built on each call, so a caller that changes its copy
                // leaves other callers untouched. This branch also serves id 2 and negative ids.
                HashMap hashMap = new HashMap();
                hashMap.put("devicedisplayname", "SyncDrive");
                hashMap.put("devicetype", "SYNC");
                return hashMap;
            }
        }
    }
}
