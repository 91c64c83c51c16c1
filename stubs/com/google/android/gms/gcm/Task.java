// Stand-in for Google Play services GCM (play-services-gcm), which Maven Central does not serve: a task for GcmNetworkManager to run.
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {

    final Class<? extends GcmTaskService> service;
    final String tag;
    final boolean updateCurrent;
    /**
     * Kept on the task, but this stub's GcmNetworkManager schedules by the start delay alone and
     * never waits for this network state or for charging, unlike Play services, which holds the
     * task until both are met.
     */
    final int requiredNetwork;
    final boolean requiresCharging;
    final Bundle extras;

    Task(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        updateCurrent = builder.updateCurrent;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
        extras = builder.extras;
    }

    /**
     * Seconds from scheduling until the task may run.
     */
    abstract long getStartDelaySeconds();

    public abstract static class Builder {
        Class<? extends GcmTaskService> service;
        String tag;
        boolean updateCurrent;
        int requiredNetwork;
        boolean requiresCharging;
        Bundle extras;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public abstract Task build();
    }
}
