// Stand-in for Google Play services GCM (play-services-gcm), which Maven Central does not serve: a task that runs once within a window of seconds.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {

    private final long windowStart;

    private OneoffTask(Builder builder) {
        super(builder);
        windowStart = builder.windowStart;
    }

    @Override
    long getStartDelaySeconds() {
        return windowStart;
    }

    /**
     * The setters return this Builder, so the chain keeps its type up to build().
     */
    public static class Builder extends Task.Builder {
        private long windowStart;

        /**
         * The task runs at the start of its window.
         */
        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            windowStart = windowStartSeconds;
            return this;
        }

        @Override
        public Builder setService(Class<? extends GcmTaskService> service) {
            super.setService(service);
            return this;
        }

        @Override
        public Builder setTag(String tag) {
            super.setTag(tag);
            return this;
        }

        @Override
        public Builder setUpdateCurrent(boolean updateCurrent) {
            super.setUpdateCurrent(updateCurrent);
            return this;
        }

        @Override
        public Builder setRequiredNetwork(int requiredNetwork) {
            super.setRequiredNetwork(requiredNetwork);
            return this;
        }

        @Override
        public Builder setRequiresCharging(boolean requiresCharging) {
            super.setRequiresCharging(requiresCharging);
            return this;
        }

        @Override
        public Builder setExtras(Bundle extras) {
            super.setExtras(extras);
            return this;
        }

        @Override
        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
