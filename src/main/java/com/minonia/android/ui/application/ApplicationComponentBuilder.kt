package com.minonia.android.ui.application

import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication

/**
 * Builds the application component for the application that hands itself in; BtSyncDrive keeps
 * the result as its lifecycle handler.
 */
class ApplicationComponentBuilder {
    private var application: SyncDriveBaseApplication? = null

    fun withApplication(application: SyncDriveBaseApplication): ApplicationComponentBuilder {
        this.application = application
        return this
    }

    fun build(): SyncDriveApplication =
        ApplicationComponent(checkNotNull(application) { "withApplication must come before build" })
}
