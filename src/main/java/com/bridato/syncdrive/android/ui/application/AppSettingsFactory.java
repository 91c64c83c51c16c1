/*
 * Supplies the TimelineDatabaseUpgrader binding as a Dagger Factory: get() takes the value from
 * the typed provider with no cast, checks that the holder and the value are non-null, and returns
 * the value unchanged.
 */
package com.bridato.syncdrive.android.ui.application;

import app.db.upgrade.TimelineDatabaseUpgrader;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Objects;

public final class AppSettingsFactory implements Factory {
    private final SyncDriveHolder module;
    private final Provider<TimelineDatabaseUpgrader> provider;

    public AppSettingsFactory(SyncDriveHolder syncDriveHolder, Provider<TimelineDatabaseUpgrader> provider2) {
        this.module = syncDriveHolder;
        this.provider = provider2;
    }

    /**
     * A null holder or a null upgrader ends in a NullPointerException on each call.
     */
    @Override
    public Object get() {
        SyncDriveHolder syncDriveHolder = this.module;
        TimelineDatabaseUpgrader timelineDatabaseUpgrader = this.provider.get();
        Objects.requireNonNull(syncDriveHolder);
        Objects.requireNonNull(timelineDatabaseUpgrader, "Cannot return null from a non-@Nullable @Provides method");
        return timelineDatabaseUpgrader;
    }
}
