package com.minonia.android.ui.application

import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication
import com.minonia.android.ui.application.ApplicationComponentBuilder

class BtSyncDrive : SyncDriveBaseApplication() {
    public override fun initComponents() {
        // Initialize the application components
        val builder = ApplicationComponentBuilder()
        builder.withApplication(this)
        // The built component becomes the lifecycle handler that the base application delegates
        // to.
        lifecycleHandler = builder.build()
    }
}
